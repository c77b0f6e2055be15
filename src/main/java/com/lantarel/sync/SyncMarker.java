/*
 * Writes book events into the sync table through SyncDb, inserting a row when SyncDb.getActionType
 * reports -1 for the id and otherwise updating or re-marking it. markChapter looks up the book's
 * bookmark record and passes it to markBook. markBook stores a position-bearing row when a record
 * exists and a bare one otherwise. deleteBook records add or delete events stamped with the
 * current time.
 */
package com.lantarel.sync;

import android.content.Context;
import android.util.Log;

import com.db.BookmarkDb;
import com.db.SyncDb;
import com.image.TimeUtils;
import com.zalratec.BookRecord;

// 插入或更新同步表中的记录
public final class SyncMarker {
	// 同步增加或更新一本书
	public static void markChapter(Context context, int bookId, String actionTime) {
		BookmarkDb db = new BookmarkDb(context, 3);
		BookRecord record = db.findByBookId(bookId + "");	
		markBook(context, record, bookId, actionTime);
	}

	// 记录同步表的删除操作
	public static void deleteBook(Context context, int id, boolean isFirstInsert) {
		// 得到系统当前时间
		long timeCur = TimeUtils.getTimestampMillis();
		Log.v("syn", "del actiontime = " + timeCur);
		SyncDb db = new SyncDb(context);
		db.open();
		// A new row gets action type 2 on a first insert and 3 otherwise; an existing row is
		// instead marked added or deleted with the same time.
		SyncAction one = new SyncAction(id, 0, 0, 0, "", 0, 2, timeCur + "");

		if (SyncDb.getActionType(id) == -1) {
			if (isFirstInsert == true) {
				db.insertRecord(one);
			} else {
				one.setActionType(3);
				db.insertRecord(one);
			}

		} else {
			if (isFirstInsert == true) {
				db.markAdded(id, timeCur + "");
			} else {
				db.markDeleted(id, timeCur + "");
			}
		}
	}

	public static void markBook(Context context, BookRecord record, int bookId,
			String actionTime) {
		SyncDb db = new SyncDb(context);
		db.open();

		if (record != null) {
			int id = record.getBookId();
			Log.v("syn", "mark exist bookId = " + id);

			int offset = record.getOffset();
			int readMode = record.getReadMode();
			double flag = record.getProgress();

			// style is 2 when readMode is at least offset and 1 otherwise; for example, readMode 5
			// and offset 3 give 2.
			int style = 0;
			if (readMode >= offset) {
				style = 2;
			} else {
				style = 1;
			}

			// Record fields fill the constructor slots in order: theme as volume, brightness as
			// chapter, style as offset, cover path as chapter name and progress as flag, with
			// action type 1.
			SyncAction one = new SyncAction(id, record.getTheme(), record
					.getBrightness(), style, record.getCoverPath(), flag, 1,
					actionTime);

			if (SyncDb.getActionType(id) == -1) {
				// 同步表中没有该书，插入
				db.insertRecord(one);
			} else {
				// 更新同步表中该书
				db.updateRecord(one);
			}

		} else {
			// Without a bookmark record, a row already at action type 1 is left as is; otherwise a
			// type-0 row is inserted or updated.
			if (SyncDb.getActionType(bookId) != 1) {
				SyncAction two = new SyncAction(bookId, 0, actionTime);
				if (SyncDb.getActionType(bookId) == -1) {
					db.insertRecord(two);
				} else {
					db.updateRecord(two);
				}
			}
		}
	}
}
