/*
 * Makes two loads in order: first the thread itself into commentData, then one page of its posts
 * into extraData. Only the posts load's total decides the outcome. That total is stored in
 * sortOrder and turned into pageCount with entriesAmount, and message 1 is sent to dataHandler.
 */
package com.lantarel.bookmain;

import android.util.Log;

import com.lantarel.bookactions.BookData;
import com.image.MathUtils;
import com.norvilor.AppUtils;
import com.norvilor.NetworkXmlLoader;
import com.norvilor.PostListHandler;

/**
 * as the Runnable that loads the thread and its replies from the server.
 */
final class ThreadLoadTask implements Runnable {

	private ParticularcommentActivity activity;
	
	
	/**
	 * Create a ThreadLoadTask.
	 * @param activity The ParticularcommentActivity
	 */
	ThreadLoadTask(ParticularcommentActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public final void run() 
	{
			activity.commentData = new PostListHandler();
			String subUrl = AppUtils.threadsUrl+activity.threadId;
			new NetworkXmlLoader(subUrl,activity.commentData, "GetThreads", activity);
			Log.d("n", subUrl+"评论地址");
			activity.extraData = new PostListHandler();
			// entriesAmount is both the recordCount sent here and the divisor used for pageCount
			// below.
			new NetworkXmlLoader(AppUtils.threadPostsUrl+"tid="+activity.threadId+"&startRecord="+activity.startRecord+"&recordCount="+activity.entriesAmount, activity.extraData, "ThreadPostURI", activity);
			if (activity.extraData.getTotalCount()!=null) {
				activity.sortOrder=Integer.parseInt(activity.extraData.getTotalCount().toString());
				activity.pageCount = MathUtils.ceilDivide(activity.sortOrder, activity.entriesAmount);
				activity.dataHandler.sendEmptyMessage(1);
			} else {
				if(BookData.connectDialog != null && BookData.connectDialog.isShowing()) {
					BookData.connectionFinished = true;
					BookData.connectDialog.dismiss();
				}
			}
	}
}
