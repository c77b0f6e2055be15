/*
 * Requests one page of chapters for SectionInReadActivity on a background thread and logs the URL.
 * When the parsed ChapterListHandler has a total count, it sets sectionCount and pageCount and
 * posts the handler to dataHandler under "sec". With no count, it only closes the connect dialog.
 */
package com.lantarel.progression;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.lantarel.bookactions.BookData;
import com.norvilor.AppUtils;
import com.norvilor.ChapterListHandler;
import com.norvilor.NetworkXmlLoader;
import com.image.MathUtils;

final class SectionLoadTask implements Runnable {
	private SectionInReadActivity activity;

	SectionLoadTask(SectionInReadActivity activity) {
		this.activity = activity;
	}

	public void run() {
		ChapterListHandler handler = new ChapterListHandler();
		// startTime is always sent empty. startRecord and pageSize choose the page, and sortOrder
		// sets the ordering.
		new NetworkXmlLoader(AppUtils.chapterListUrl + "bookid="
				+ activity.bookId + "&startRecord=" + activity.startRecord
				+ "&recordCount=" + activity.pageSize + "&startTime=&order="
				+ activity.sortOrder, handler, "SectionURI", activity);
		Log.d("aone2", AppUtils.chapterListUrl + "bookid=" + activity.bookId
				+ "&startRecord=" + activity.startRecord + "&recordCount="
				+ activity.pageSize + "&startTime=&order="
				+ activity.sortOrder);
		if (handler.getTotalCount() != null) {
			// sectionCount feeds the "共N章" total text shown by SectionResultHandler.
			activity.sectionCount = Integer.parseInt(handler
					.getTotalCount().toString());
			activity.pageCount = MathUtils.ceilDivide(activity.sectionCount,
					activity.pageSize);
			Bundle bundle = new Bundle();
			Message msg = new Message();
			bundle.putSerializable("sec", handler);
			msg.setData(bundle);
			activity.dataHandler.sendMessage(msg);
		} else if (BookData.connectDialog != null
				&& BookData.connectDialog.isShowing()) {
			BookData.connectionFinished = true;
			BookData.connectDialog.dismiss();
		}
	}
}
