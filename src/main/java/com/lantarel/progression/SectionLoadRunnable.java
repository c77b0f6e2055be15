/*
 * Loads one page of chapters for SectionActivity on a background thread: the request URL carries
 * bookId, startRecord, pageSize as recordCount, an empty startTime and sortOrder; on success it
 * stores sectionCount and pageCount on the activity and posts the ChapterListHandler under "sec"
 * to dataHandler.
 */
package com.lantarel.progression;

import android.os.Bundle;
import android.os.Message;

import com.lantarel.bookactions.BookData;
import com.image.MathUtils;
import com.norvilor.AppUtils;
import com.norvilor.ChapterListHandler;
import com.norvilor.NetworkXmlLoader;

final class SectionLoadRunnable implements Runnable {
	@Override
	public void run() {
		ChapterListHandler secuh = new ChapterListHandler();
		NetworkXmlLoader x = new NetworkXmlLoader(AppUtils.chapterListUrl + "bookid=" + activity.bookId + "&startRecord=" + activity.startRecord
						+ "&recordCount=" + activity.pageSize + "&startTime=&order=" + activity.sortOrder, secuh, "SectionURI",activity);

		// No total means the load failed: the shared dialog closes and sections stay as they were.
		if (secuh.getTotalCount() == null) {

			if (BookData.connectDialog != null
					&& BookData.connectDialog.isShowing()) {

				BookData.connectionFinished = true;
				BookData.connectDialog.dismiss();
			}
			return;
		}
		activity.sectionCount = Integer.parseInt(secuh.getTotalCount().toString());
		// The counts are written before sending so the handler's labels show them.
		activity.pageCount = MathUtils.ceilDivide(activity.sectionCount, activity.pageSize);
		Bundle bd = new Bundle();
		Message msg = new Message();
		bd.putSerializable("sec", secuh);
		msg.setData(bd);
		activity.dataHandler.sendMessage(msg);		
	}
	
	SectionLoadRunnable(SectionActivity activity) {
		this.activity = activity;
	}

	

	private SectionActivity activity;
}
