/*
 * Stores one book's chapter records in a per-book SQLite table and answers lookups on them. Rows
 * are written by insertChapter, insertChapterWithId or updateChapter and read by lookups keyed on
 * _id, chapter_id or bookIndex. Several lookups read columns by position, so they depend on the
 * column order declared in createTable. The preChpId and nextChpId columns link chapters, with -1
 * marking the ends that getFirstChapterId and getLastChapterId search for. Every method except
 * query opens a database from the helper and closes it before returning, while query keeps its
 * database in a field for close() to release.
 */
package com.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lantarel.shelf.ChapterStateHolder;
import com.dralafen.ChapterInfo;
import com.dralafen.ChapterList;
import com.net.ResultCodes;

import java.util.ArrayList;

/**
 * 章节信息表
 * 
 */
public final class ChapterDb {
	private BaseDbHelper helper;
	public String tableName;

	/**
	 * Name of SQLite's catalog table, which tableExists searches for tableName.
	 */
	private String sqliteMasterTable = "Sqlite_master";
	/**
	 * Set only by query, so close() releases the database behind the cursor that query returned
	 * and no other.
	 */
	private SQLiteDatabase database;
	private Context context;
	private int bookId;

	public ChapterDb(Context context, int bookId) {
		this.context = context;
		this.helper = new OffsetDbHelper(context, bookId);
		this.bookId = bookId;
		// Each book gets its own table, so bookId 42 gives the table book_42, reached through an
		// OffsetDbHelper built for the same book.
		this.tableName = "book_" + this.bookId;
	}

	/**
	 * Runs raw SQL with no arguments; the returned cursor stays usable until close() shuts the
	 * database kept in the field.
	 */
	public final Cursor query(String sSql) {
		this.database = this.helper.getReadableDatabase();
		return database.rawQuery(sSql, null);
	}

	/**
	 * For each checked holder, finds the row whose bookIndex equals holder.start and writes its
	 * offSet column (position 3) into holder.end, or -1 when no row matches. Unchecked holders are
	 * skipped and left out of the result. The list holds the same holder objects, changed in
	 * place, in array order.
	 */
	public final ArrayList fillOffsets(ChapterStateHolder[] chapters) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < chapters.length; i++) {
			ChapterStateHolder item = chapters[i];
			if (item.checked) {
				int bookIndex = item.start;
				int fileOffset = -1;

				Log.v("chapter", "bookIndex =" + bookIndex);

				String sql = "select * from " + tableName + " where "
						+ "bookIndex = " + bookIndex;
				// A database is opened and closed for each checked holder, so n checked chapters
				// cost n open and close cycles.
				SQLiteDatabase database = this.helper.getReadableDatabase();
				Cursor cursor = database.rawQuery(sql, null);

				if (cursor.getCount() == 0) {
					fileOffset = -1;
				} else {
					cursor.moveToFirst();
					fileOffset = cursor.getInt(3);
					Log.v("chapter", "fileOffset =" + fileOffset);
				}

				cursor.close();
				database.close();
				item.end = fileOffset;
				list.add(chapters[i]);
				Log.v("chapter", "add offset = " + fileOffset);
			}
		}
		return list;
	}

	public final void dropTable() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// IF EXISTS makes a call on a table that is already gone do nothing.
		String sql = "DROP TABLE IF EXISTS " + tableName;
		db.execSQL(sql);
		// 关闭数据库，释放资源
		db.close();
	}

	/**
	 * 插入一条章节信息
	 */
	public final void insertChapter(ChapterInfo chapterInfo) {
		// _id is not supplied, so SQLite assigns it as the INTEGER primary key, and preChpId and
		// nextChpId stay null, so getFirstChapterId and getLastChapterId, which match on -1, never
		// return rows inserted here.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		int chapter_id = chapterInfo.getIndex();
		int offSet = chapterInfo.getChapterId();
		int bookIndex = chapterInfo.getChapterOrder();
		byte zipMode = chapterInfo.getZipMode();
		byte encryMode = chapterInfo.getEncryptMode();
		values.put("chapter_id", chapter_id);
		values.put("offset", offSet);
		values.put("bookIndex", bookIndex);
		values.put("isMoney", chapterInfo.getContentFlag());

		values.put("isContent", chapterInfo.getMoneyFlag());

		values.put("chapterName", chapterInfo.getChapterName());

		values.put("updateTime", chapterInfo.getUpdateTime());
		// isDelete is always written as the text "false"; the flag columns are text too, and
		// lookups compare isContent with the string 'true'.
		values.put("isDelete", "false");
		values.put("zipMode", zipMode);
		values.put("encryMode", encryMode);

		db.insert(tableName, null, values);
		db.close();
	}

	/**
	 * 插入一条章节信息
	 */
	public final void insertChapterWithId(ChapterInfo chapterInfo, int id,
			int[] pre_next) {
		// Same mapping as insertChapter, but the caller fixes _id, and pre_next must have at least
		// two entries: index 0 becomes preChpId and index 1 nextChpId, with -1 marking the first
		// or last chapter. An id already in the table violates the primary key and no row is
		// added.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		int chapter_id = chapterInfo.getIndex();
		int offSet = chapterInfo.getChapterId();
		int bookIndex = chapterInfo.getChapterOrder();
		byte zipMode = chapterInfo.getZipMode();
		byte encryMode = chapterInfo.getEncryptMode();
		values.put("_id", id);
		values.put("chapter_id", chapter_id);
		values.put("offset", offSet);
		values.put("bookIndex", bookIndex);
		values.put("isMoney", chapterInfo.getContentFlag());

		values.put("isContent", chapterInfo.getMoneyFlag());

		values.put("chapterName", chapterInfo.getChapterName());

		values.put("updateTime", chapterInfo.getUpdateTime());
		values.put("isDelete", "false");
		values.put("zipMode", zipMode);
		values.put("encryMode", encryMode);

		values.put("preChpId", pre_next[0]);
		values.put("nextChpId", pre_next[1]);

		db.insert(tableName, null, values);
		db.close();
	}

	public final void updateChapter(ChapterInfo chapterInfo, int id,
			int[] pre_next) {
		// Rewrites every column of the row whose _id equals id; when no such row exists nothing is
		// written, since update never inserts.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		int chapter_id = chapterInfo.getIndex();
		int offSet = chapterInfo.getChapterId();
		int bookIndex = chapterInfo.getChapterOrder();
		byte zipMode = chapterInfo.getZipMode();
		byte encryMode = chapterInfo.getEncryptMode();
		values.put("_id", id);
		values.put("chapter_id", chapter_id);
		values.put("offset", offSet);
		values.put("bookIndex", bookIndex);
		values.put("isMoney", chapterInfo.getContentFlag());

		values.put("isContent", chapterInfo.getMoneyFlag());

		values.put("chapterName", chapterInfo.getChapterName());

		values.put("updateTime", chapterInfo.getUpdateTime());
		values.put("isDelete", "false");
		values.put("zipMode", zipMode);
		values.put("encryMode", encryMode);

		values.put("preChpId", pre_next[0]);
		values.put("nextChpId", pre_next[1]);

		String sql = "_id = ?";
		String[] selectionArgs = { String.valueOf(id) };
		db.update(tableName, values, sql, selectionArgs);
		db.close();
	}

	public final boolean isDownloaded(int chapterId) {
		boolean isDownloaded = false;
		SQLiteDatabase database = this.helper.getReadableDatabase();
		// Keyed on _id, not chapter_id: true only when that row exists with isContent equal to
		// 'true'.
		String sql = "select * from " + tableName + " where _id =?"
				+ " and isContent = 'true'";
		String[] selectionArgs = { String.valueOf(chapterId) };
		Cursor cursor = database.rawQuery(sql, selectionArgs);

		int count = cursor.getCount();
		if (count != 0) {
			isDownloaded = true;
		}
		cursor.close();
		database.close();
		return isDownloaded;
	}

	public final void createTable() {
		Log.v("db", "create offset db");
		// IF NOT EXISTS makes repeated calls harmless. This order fixes the positions later cursor
		// reads use: 0 _id, 1 chapter_id, 2 bookIndex, 3 offSet, 4 isMoney, 5 isContent, 6
		// updateTime, 7 chapterName, 8 isDelete, 9 zipMode, 10 encryMode, 11 preChpId, 12
		// nextChpId.
		String sql = "create table if not exists "
				+ tableName
				+ "(_id INTEGER primary key not null,"
				+ "chapter_id INTEGER not null,bookIndex INTEGER not null,"
				+ "offSet INTEGER not null,isMoney text not null"
				+ ",isContent text not null" + ",updateTime INTEGER"
				+ ",chapterName text not null,isDelete text not null"
				+ ",zipMode INTEGER,encryMode INTEGER,preChpId INTEGER,nextChpId INTEGER"
				+ ")";

		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(sql);
		db.close();
	}

	public final boolean hasChapter(int chapterId) {
		boolean isAdded = false;
		SQLiteDatabase database = this.helper.getReadableDatabase();
		// Unlike isDownloaded this ignores isContent, so it reports whether a row with this _id
		// exists at all.
		String sql = "select * from " + tableName + " where _id =?";
		String[] selectionArgs = { String.valueOf(chapterId) };
		Cursor cursor = database.rawQuery(sql, selectionArgs);

		int count = cursor.getCount();
		if (count != 0) {
			isAdded = true;
		}
		cursor.close();
		database.close();
		return isAdded;

	}

	/**
	 * 通过章节索引获取章节ID
	 * 
	 * @param bookIndex
	 *            (章节索引)
	 * @return 章节ID
	 */
	public final int getChapterIdByIndex(int bookIndex) {
		int chapterId = -1;
		SQLiteDatabase database = this.helper.getReadableDatabase();
		// Returns chapter_id (position 1) of the first row whose bookIndex matches, or -1 when
		// none does.
		String sql = "select * from " + tableName + " where bookIndex = ?";
		String[] selectionArgs = { String.valueOf(bookIndex) };

		Cursor cursor = database.rawQuery(sql, selectionArgs);
		if (cursor.getCount() == 0) {
			chapterId = -1;
		} else {
			cursor.moveToFirst();
			chapterId = cursor.getInt(1);
		}
		cursor.close();
		database.close();
		return chapterId;
	}

	public final boolean tableExists() {
		// A null table name returns false without opening the database.
		if (tableName == null) {
			return false;
		} else {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			boolean result = false;
			try {
				// Counts catalog entries of type table with the trimmed name, and a count above
				// zero means the table exists. If the query throws, the catch returns result,
				// which is still false because it is only set after the count is read.
				String sql = "select count(*) as c from " + sqliteMasterTable
						+ "  where type ='table' and name ='"
						+ tableName.trim() + "' ";
				db = helper.getReadableDatabase();
				cursor = db.rawQuery(sql, null);
				if (cursor.moveToNext()) {
					int count = cursor.getInt(0);
					if (count > 0) {
						result = true;
					}
				}

			} catch (Exception e) {
				return result;
			} finally {
				cursor.close();
				db.close();
			}
			return result;
		}
	}

	public final int getBookIndexByChapter(int chapterId) {
		int bookIndex = -1;
		SQLiteDatabase database = this.helper.getReadableDatabase();
		// The reverse of getChapterIdByIndex: finds the row by chapter_id and returns its
		// bookIndex (position 2), or -1.
		String sql = "select * from " + tableName + " where chapter_id = ?";
		String[] selectionArgs = { String.valueOf(chapterId) };

		Cursor cursor = database.rawQuery(sql, selectionArgs);
		if (cursor.getCount() == 0) {
			bookIndex = -1;
		} else {
			cursor.moveToFirst();
			bookIndex = cursor.getInt(2);
		}
		cursor.close();
		database.close();
		return bookIndex;
	}

	/**
	 * 获得已经下载的所有章节的ID
	 * 
	 * @return 已经下载的所有章节ID的列表
	 */
	public final ArrayList getDownloadedIds() {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		// Collects the _id of every row whose isContent is 'true' as Integer values; with no such
		// rows the loop body never runs and an empty list is returned.
		Cursor cursor = db.rawQuery("select _id from " + tableName
				+ " where isContent = 'true'", null);
		ArrayList list = new ArrayList();
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			list.add(Integer.valueOf(cursor.getInt(0)));
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return list;
	}

	public final int countChapters() {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		// Counts every row, downloaded or not; countDownloaded applies the isContent filter.
		Cursor cursor = db.rawQuery("select _id from " + tableName, null);
		int len = cursor.getCount();
		cursor.close();
		db.close();
		return len;
	}

	/**
	 * 获取后一章的章节ID
	 */
	public final int getNextChapterId(int currentId) {
		int id = ResultCodes.errorOffline;
		SQLiteDatabase database = this.helper.getReadableDatabase();
		// Looks the current chapter up by chapter_id and returns its nextChpId (position 12), or
		// ResultCodes.errorOffline when no row matches.
		String sql = "select * from " + tableName + " where chapter_id = ?";
		String[] selectionArgs = { String.valueOf(currentId) };

		Cursor cursor = database.rawQuery(sql, selectionArgs);
		if (cursor.getCount() == 0) {
			id = ResultCodes.errorOffline;
		} else {
			cursor.moveToFirst();
			id = cursor.getInt(12);
		}
		cursor.close();
		database.close();
		return id;
	}

	public final int countDownloaded() {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select _id from " + tableName
				+ " where isContent = 'true'", null);
		int len = cursor.getCount();
		cursor.close();
		db.close();
		return len;
	}

	/**
	 * 获得前一章的章节ID
	 */
	public final int getPreChapterId(int currentId) {
		int id = ResultCodes.errorOffline;
		SQLiteDatabase database = this.helper.getReadableDatabase();
		// Mirror of getNextChapterId that reads preChpId (position 11) instead.
		String sql = "select * from " + tableName + " where chapter_id = ?";
		String[] selectionArgs = { String.valueOf(currentId) };

		Cursor cursor = database.rawQuery(sql, selectionArgs);
		if (cursor.getCount() == 0) {
			id = ResultCodes.errorOffline;
		} else {
			cursor.moveToFirst();
			id = cursor.getInt(11);
		}
		cursor.close();
		database.close();
		return id;
	}

	public final int getFirstChapterId() {
		int chId = ResultCodes.errorOffline;
		SQLiteDatabase database = this.helper.getReadableDatabase();
		// The first chapter is the row whose preChpId is -1; its chapter_id (position 1) is
		// returned, and if several rows qualify, the first one the query yields is used.
		String sql = "select * from " + tableName + " where preChpId = -1";
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.getCount() == 0) {
			chId = ResultCodes.errorOffline;
		} else {
			cursor.moveToFirst();
			chId = cursor.getInt(1);
		}
		cursor.close();
		database.close();
		return chId;
	}

	/**
	 * 判断章节内容是否可用，数据库中得到的flag不为false时可用
	 */
	public final boolean isChapterAvailable(int chapterId) {
		SQLiteDatabase database = this.helper.getReadableDatabase();
		String sql = "select * from " + tableName + " where chapter_id = ?";
		String[] selectionArgs = { String.valueOf(chapterId) };

		Cursor cursor = database.rawQuery(sql, selectionArgs);

		boolean availiable = false;

		// Reads isContent (position 5): any stored text other than "false", "true" included,
		// counts as available, and a missing row counts as unavailable.
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			if (!cursor.getString(5).equals("false")) {
				availiable = true;
			}
		}
		cursor.close();
		database.close();
		return availiable;
	}

	public final int getLastChapterId() {
		int id = ResultCodes.errorOffline;
		SQLiteDatabase database = this.helper.getReadableDatabase();
		// Counterpart of getFirstChapterId: the row whose nextChpId is -1 marks the last chapter.
		String sql = "select * from " + tableName + " where  nextChpId = -1";
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.getCount() == 0) {
			id = ResultCodes.errorOffline;
		} else {
			cursor.moveToFirst();
			id = cursor.getInt(1);
		}
		cursor.close();
		database.close();
		return id;
	}

	/**
	 * 通过章节id获取章节信息
	 * 
	 * @return 章节信息
	 */
	public final ChapterInfo getChapterInfo(int chapterId) {
		ChapterInfo chapterInfo = null;
		SQLiteDatabase database = this.helper.getReadableDatabase();
		String sql = "select * from " + tableName + " where  chapter_id= ?";
		String[] selectionArgs = { String.valueOf(chapterId) };

		Cursor cursor = database.rawQuery(sql, selectionArgs);

		// moveToFirst on an empty cursor just returns false, so calling it before the count check
		// does no harm.
		cursor.moveToFirst();

		if (cursor.getCount() == 0) {
			chapterInfo = null;
		} else {
			// These reads mirror insertChapter's mapping: offSet goes back to setChapterId,
			// chapter_id to setIndex and isContent to setMoneyFlag, so a ChapterInfo written by
			// insertChapter comes back with the same values for these fields. Null is returned
			// when no row matches.
			int offset = cursor.getInt(3);
			Log.v("demo", "getEkdTxt offset = " + offset);
			String chapterName = cursor.getString(7);
			int chapterOrder = cursor.getInt(1);
			byte zipMode = ((byte) (cursor.getInt(9)));
			byte encryMode = ((byte) (cursor.getInt(10)));
			String moneyFlag = cursor.getString(5);
			chapterInfo = new ChapterInfo(new ChapterList());
			chapterInfo.setChapterId(offset);
			chapterInfo.setIndex(chapterOrder);
			chapterInfo.setChapterName(chapterName);
			chapterInfo.setZipMode(zipMode);
			chapterInfo.setEncryptMode(encryMode);
			chapterInfo.setMoneyFlag(moneyFlag);

		}
		// 释放资源
		cursor.close();
		database.close();

		return chapterInfo;

	}

	/**
	 * Closes only the database opened by query; the other methods close their own before
	 * returning.
	 */
	public final void close() {
		if (database != null && database.isOpen()) {
			database.close();
		}
	}

}
