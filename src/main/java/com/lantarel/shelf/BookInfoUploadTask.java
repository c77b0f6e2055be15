/*
 * Loads the stored bookmark for one book, packs its reading state into a JSONObject and passes it,
 * with AppUtils.addBookCollUrl and the context, to a new ServerRequest. With no bookmark the
 * payload is still built, carrying the zero flag, record "0", progress 0 and an empty cover path.
 */
package com.lantarel.shelf;

import android.content.Context;

import com.db.BookmarkDb;
import com.zalratec.BookRecord;
import com.norvilor.AppUtils;
import com.norvilor.ExtraKeys;
import com.norvilor.ServerRequest;

import org.json.JSONObject;

final class BookInfoUploadTask implements Runnable {

    private final Context context;
    private final String bookId;
    private final String detail;
    private Tab1 tab;
    
    BookInfoUploadTask(final Tab1 tab, final Context context, final String bookId, final String detail) {
        super();
        this.tab = tab;
        this.context = context;
        this.bookId = bookId;
        this.detail = detail;
    }

    public void run() {
		try {
			BookmarkDb bkmkdb = new BookmarkDb(context, 3);

			BookRecord rec = bkmkdb.loadBookmark(bookId);
			double progress = 0;
            int flag;
			String cover = "";
			String record = "0";
			JSONObject obj = new JSONObject();
			if (rec != null) {
				int total = rec.getReadMode();
				int offset = rec.getOffset();
				progress = rec.getProgress();
				cover = new String(rec.getCoverPath().getBytes(),"utf-8");
				// flag is 2 when the offset has reached or passed the value from getReadMode and 1
				// otherwise, e.g. offset 500 against 500 gives 2 and offset 120 against 500 gives
				// 1.
				if(offset >= total) {
				    flag = 2;
				} else {
				    flag = 1;
				}
				// record joins theme, brightness and flag with commas, e.g. theme 3, brightness 80
				// and flag 1 give "3,80,1".
				record = new StringBuilder().append(rec.getTheme()).append(",")
						.append(rec.getBrightness()).append(",").append(flag).toString();
				obj.put(ExtraKeys.flagKey, ExtraKeys.oneValue);// 有书签
			} else {
				obj.put(ExtraKeys.flagKey, ExtraKeys.zeroValue);// 没有书签
			}
			obj.put(ExtraKeys.bookIdKey, bookId);// 书的ID
			obj.put(ExtraKeys.chapterIdKey, record);// 记录
			obj.put(ExtraKeys.bookNotesKey, progress);// 进度
			obj.put(ExtraKeys.chapterNameKey, cover);// 封面路径
			obj.put(ExtraKeys.timeSecondsKey, detail);// 详细信息
			new ServerRequest(AppUtils.addBookCollUrl, obj, context);


		} catch (Exception e) {
			// Any failure while loading or building here is only printed, so the caller gets no
			// signal.
			e.printStackTrace();
		}
	}

}
