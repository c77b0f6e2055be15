package com.lantarel.bookmain;

import com.lantarel.bookactions.BookData;
import com.image.MathUtils;
import com.norvilor.NetworkXmlLoader;
import com.norvilor.NewestReadXmlHandler;

/**
 * as the Runnable that loads the member list from the server.
 */
final class MemberLoadTask implements Runnable {
	
	private MemberActivity activity;
	private Boolean pending;
	
	/**
	 * Create a new MemberLoadTask.
	 * @param activity The MemberActivity
	 */
	MemberLoadTask(MemberActivity activity)
	{
		this.activity = activity;
		pending=true;//the load runs only once per task.
	}
	
	/**
	 * A second run of the same task does nothing, because pending is cleared after the first load
	 * whether or not it succeeded.
	 */
	@Override
	public final void run() 
	{
		   if(pending)
		   {
		      activity.requestBuilder = new NewestReadXmlHandler();
		      new NetworkXmlLoader(MemberActivity.buildRequestUrl(activity, activity.source),activity.requestBuilder, "MemberURI", activity);
				// state holds the member total, and pageCount is derived from it and recordCount.
				// A null total sends no message and only closes the dialog.
				if(activity.requestBuilder.getTotalCount() != null) {
					activity.state = Integer.parseInt(activity.requestBuilder.getTotalCount().toString());
					activity.pageCount = MathUtils.ceilDivide(activity.state, activity.recordCount);
					activity.dataHandler.sendEmptyMessage(1);
				} else {
					if(BookData.connectDialog != null && BookData.connectDialog.isShowing()) {
						BookData.connectionFinished = true;
						BookData.connectDialog.dismiss();
					}
				}
				pending = false;
		   }
	}
}
