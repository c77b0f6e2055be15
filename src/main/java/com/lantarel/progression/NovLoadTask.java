/*
 * Fetches one page of member actions for NovActivity on a background thread and stores the parsed
 * result in activity.loader. When a total count came back, it computes status and pageCount and
 * posts message 1 to activity.handler. Otherwise it only closes the connect dialog.
 */
package com.lantarel.progression;

import com.lantarel.bookactions.BookData;
import com.norvilor.ActionListHandler;
import com.norvilor.AppUtils;
import com.norvilor.NetworkXmlLoader;
import com.image.MathUtils;

final class NovLoadTask implements Runnable {
	private NovActivity activity;

	NovLoadTask(NovActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		activity.loader = new ActionListHandler();
		String uri;
		// A cutType of 1, 2 or 3 uses the new-things URL with the user id and the matching flag;
		// any other value uses the member-action URL.
		switch (activity.cutType) {
		case 1:
			uri = AppUtils.newThingsUrl + activity.userId + "&startRecord="
					+ activity.pageOffset + "&recordCount=" + activity.pageSize
					+ "&flag=1";
			break;
		case 2:
			uri = AppUtils.newThingsUrl + activity.userId + "&startRecord="
					+ activity.pageOffset + "&recordCount=" + activity.pageSize
					+ "&flag=2";
			break;
		case 3:
			uri = AppUtils.newThingsUrl + activity.userId + "&startRecord="
					+ activity.pageOffset + "&recordCount=" + activity.pageSize
					+ "&flag=3";
			break;
		default:
			uri = AppUtils.memberActionUrl + activity.pageOffset
					+ "&recordCount=" + activity.pageSize;
		}

		new NetworkXmlLoader(uri, activity.loader, "GetMemberAction",
				activity);
		// The loader's result is read straight after the call above, and a null totalCount is
		// treated as a failed fetch.
		if (activity.loader.totalCount != null) {
			activity.status = Integer.parseInt(activity.loader.totalCount);
			activity.pageCount = MathUtils.ceilDivide(activity.status,
					activity.pageSize);
			// Row data reaches the UI only through this message; the handler then reads
			// activity.loader on its own thread.
			activity.handler.sendEmptyMessage(1);
		} else if (BookData.connectDialog != null
				&& BookData.connectDialog.isShowing()) {
			BookData.connectionFinished = true;
			BookData.connectDialog.dismiss();
		}
	}
}
