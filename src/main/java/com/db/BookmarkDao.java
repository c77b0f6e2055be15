/*
 * Stores reading positions keyed by book path in the txt_bookmark table of the DB_TXT_BOOKMARKDS
 * database, opened through BookOpenHelper. insertBookmark and updateBookmark both stamp save_time
 * in whole seconds. getRecentBookPaths reads paths back newest first, and deleteBookmark removes
 * them by path. rawQuery keeps its connection open in the database field, and closeDb closes
 * whatever that field holds.
 */
package com.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.image.StringUtils;
import com.zalratec.BookRecord;

import java.util.ArrayList;

public final class BookmarkDao {
	private Context context;
	/**
	 * Written by getRecentBookPaths and rawQuery, so each call replaces the connection the field
	 * held before. tableExists uses a local variable of the same name and does not touch this
	 * field.
	 */
	private SQLiteDatabase database;
	private BaseDbHelper dbHelper;

	public BookmarkDao(Context context) {
		this.dbHelper = new BookOpenHelper(context,"DB_TXT_BOOKMARKDS");
		this.context = context;
	}

	/**
	 * Adds a new row on every call without checking for an existing row with the same path. _id is
	 * left out, so SQLite assigns it through the INTEGER PRIMARY KEY.
	 */
	public final void insertBookmark(BookRecord record) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("bookPath", StringUtils.toUtf8(record.getBookName()));
		values.put("startOffset", Integer.valueOf(record.getChapterCount()));
		values.put("endOffset", Integer.valueOf(record.getLastChapter()));
		values.put("pageIdx", Integer.valueOf(record.getOffset()));
		values.put("type", Integer.valueOf(record.getLineSpacing()));
		values.put("readPercent", new StringBuilder(String.valueOf(record
						.getProgress())).toString());
		// Dividing by 1000 turns milliseconds into whole seconds, so 1500 ms becomes 1.
		values.put("save_time", new StringBuilder(String.valueOf(System
				.currentTimeMillis() / 1000L)).toString());
		db.insert("txt_bookmark", null, values);
		db.close();
	}

	/**
	 * Returns null when the table is missing or empty. Otherwise it returns up to 100 bookPath
	 * values, newest save_time first, and a path saved in several rows appears once per row.
	 */
	public final ArrayList getRecentBookPaths() {
		ArrayList allPath = null;
		if (tableExists()) {
			database = dbHelper.getReadableDatabase();
			String[] selectionArgs = { new StringBuilder(String.valueOf(100))
					.toString() };
			Cursor cursor = database
					.rawQuery(
							"select * from txt_bookmark order by save_time DESC limit ?",
							selectionArgs);
			cursor.moveToFirst();
			int allCnt = cursor.getCount();
			Log.v("demo", "allCnt = " + allCnt);
			if (allCnt != 0) {
				allPath = new ArrayList<String>();
				for (int i = 0; i < allCnt; i++) {
					String path = cursor.getString(cursor
							.getColumnIndex("bookPath"));
					allPath.add(path);
					cursor.moveToNext();
				}
				cursor.close();
				database.close();
			} else {
				cursor.close();
				database.close();
			}
		}
		return allPath;
	}

	public final boolean tableExists() {
		boolean result = false;
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			database = dbHelper.getReadableDatabase();
			// SQLite matches table names without regard to case, so Sqlite_master names the schema
			// table sqlite_master.
			String sql = "select count(*) as c from Sqlite_master  where type ='table' and name ='"
					+ "txt_bookmark".trim() + "' ";
			cursor = database.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
		} catch (Exception e) {
		} finally {
			cursor.close();
			database.close();
		}
		return result;
	}

	/**
	 * context must be an Activity, or the cast throws ClassCastException; the Activity then
	 * manages the cursor along with its own lifecycle.
	 */
	public final Cursor rawQuery(String sql, String[] selectionArgs) {
		database = dbHelper.getReadableDatabase();
		Cursor c = database.rawQuery(sql, selectionArgs);
		((Activity) context).startManagingCursor(c);
		return c;
	}

	/**
	 * Rewrites the position fields and save_time of every row whose bookPath equals bookPath and
	 * leaves the path itself unchanged. Returns the number of rows changed, which is 0 when no row
	 * has that path.
	 */
	public final int updateBookmark(BookRecord record,
			String bookPath) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("startOffset", Integer.valueOf(record.getChapterCount()));
		values.put("endOffset", Integer.valueOf(record.getLastChapter()));
		values.put("pageIdx", Integer.valueOf(record.getOffset()));
		values.put("type", Integer.valueOf(record.getLineSpacing()));
		values.put("readPercent", new StringBuilder(
				String.valueOf(record.getProgress())).toString());
		values.put("save_time", new StringBuilder(String.valueOf(System
				.currentTimeMillis() / 1000L)).toString());
		int result = db.update("txt_bookmark", values,
				"bookPath = ?", new String[] { bookPath });
		return result;
	}

	public final void dropTable() {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS txt_bookmark");
		db.close();
	}

	/**
	 * type, save_time and readPercent are NOT NULL, and insertBookmark supplies all three.
	 */
	public final void createTable() {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		db
				.execSQL("create table if not exists txt_bookmark(_id INTEGER primary key not null,"
						+ "bookPath text not null,"
						+ "startOffset INTEGER,"
						+ "endOffset INTEGER,"
						+ "pageIdx INTEGER,"
						+ "type INTEGER not null,"
						+ "save_time INTEGER not null,"
						+ "readPercent text not null)");
		db.close();
	}

	public final int deleteBookmark(String path) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		int result = db.delete("txt_bookmark", "bookPath = ?",
				new String[] { path });
		db.close();
		return result;
	}

	/**
	 * Does nothing when no connection was stored in the field or it is already closed.
	 */
	public final void closeDb() {
		if (database != null && database.isOpen()) {
			database.close();
		}
	}

}
