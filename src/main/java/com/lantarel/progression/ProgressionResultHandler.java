/*
 * Runs on the handler's thread when ProgressionLoadTask posts a parsed BookListXmlHandler under
 * "prog". It closes the connect dialog and clears the book lists. If a total count is present, it
 * recomputes status and pageCount, updates the page label and count display, and rebuilds
 * resultList with one map per book id before refreshing the adapter.
 */
package com.lantarel.progression;

import android.os.Handler;
import android.os.Message;

import com.lantarel.bookactions.BookData;
import com.norvilor.BookListXmlHandler;
import com.image.MathUtils;

import java.util.HashMap;

final class ProgressionResultHandler extends Handler {
	private Progressionay activity;

	ProgressionResultHandler(Progressionay activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {

		try {

			if (BookData.connectDialog != null
					&& BookData.connectDialog.isShowing()) {
				BookData.connectDialog.dismiss();
				BookData.connectionFinished = true;
			}

			BookListXmlHandler handler = (BookListXmlHandler) msg.getData()
					.getSerializable("prog");
			// These lists are cleared even when no total count follows, which leaves the adapter,
			// which counts rows from bookNames, with zero rows.
			activity.bookNames.clear();
			activity.bookIds.clear();
			activity.bookTypes.clear();
			if (handler.getTotalCount() != null) {
				activity.status = Integer
						.parseInt(handler.getTotalCount());
				// pageCount comes from status and pageSize through MathUtils.ceilDivide and feeds
				// the "current/total" label, for example "1/5".
				activity.pageCount = MathUtils.ceilDivide(activity.status,
						activity.pageSize);
				activity.pageNumText.setText(new StringBuilder(String
						.valueOf(activity.currentPage)).append("/")
						.append(activity.pageCount));
				activity.showBookCount(handler.getTotalCount());

				if (activity.resultList.size() > 0) {
					activity.resultList.clear();
				}

				// Each handler list must have at least as many entries as getBookIds(); a shorter
				// one throws the IndexOutOfBoundsException caught below.
				for (int i = 0; i < handler.getBookIds().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("bookhits", handler.getHits().get(i));
					map.put("bookrecommend", handler.getRecommends().get(i));
					map.put("bookupdatetime", handler.getUpdateTimes().get(i));
					map.put("bookname", handler.getBookNames().get(i));
					map.put("bookfavo", handler.getFavorites().get(i));
					map.put("authornamelist", handler.getAuthors().get(i));
					map.put("bookimg", handler.getImagePaths().get(i));
					map.put("bookkeyword", handler.getKeywords().get(i));
					// The adapter counts rows from bookNames but draws them from resultList, so
					// both grow only once the row's map is complete.
					activity.bookNames.add((String) handler.getBookNames().get(i));
					activity.bookIds.add((String) handler.getBookIds().get(i));
					activity.resultList.add(map);
				}

				activity.listView.requestFocus();
				activity.adapter.refreshData();
				activity.listView.setAdapter(activity.adapter);
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			// The rows that were complete are shown; the list must learn of the changed count.
			activity.adapter.refreshData();
			if (BookData.connectDialog != null
					&& BookData.connectDialog.isShowing()) {
				BookData.connectDialog.dismiss();
			}
		}
	}

}
