/*
 * Fetches one ad's book list on a background thread and passes it to the UI through the activity's
 * handler.
 */
package com.ixretra;

import android.util.Log;

import com.norvilor.AppUtils;
import com.norvilor.BookListHandler;
import com.norvilor.NetworkXmlLoader;

import java.util.HashMap;


final class DataLoader implements Runnable {
	private AdvertParticularActivity activity;

	DataLoader(AdvertParticularActivity activity1) {
		activity = activity1;
	}

	@Override
	public void run() {
		BookListHandler bookListHandler = new BookListHandler();
		String url = AppUtils.specialContentListUrl + activity.advertId;
		// bookListHandler is read straight after this constructor returns, so the fetch and parse
		// must complete inside it.
		new NetworkXmlLoader(url, bookListHandler, "SpecialContent", activity);
		Log.d("new", "" + url + "广告");

		// A null title sends no message, so the list adapter is never attached and any progress
		// dialog stays up.
		if (bookListHandler.title != null) {
			activity.title = bookListHandler.title;
			activity.summary = bookListHandler.content;
			// The five lists are read at the same index, so each must be at least as long as
			// getIds().
			for (int i = 0; i < bookListHandler.getIds().size(); i++) {
				HashMap bookItem = new HashMap();
				bookItem.put("bookid", bookListHandler.getIds().get(i));
				bookItem.put("bookname", bookListHandler.getNames().get(i));
				bookItem.put("bookauthor", bookListHandler.getAuthors().get(i));
				bookItem.put("bookimagepath", bookListHandler.getImagePaths()
						.get(i));
				bookItem.put("bookrecommend", bookListHandler
						.getRecommends().get(i));
				activity.bookList.add(bookItem);
			}
			// bookList is fully filled before this send; message 1 tells DataHandler to show the
			// data.
			activity.handler.sendEmptyMessage(1);
		}
	}
}
