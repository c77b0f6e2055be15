/*
 * Keeps one sync record per book in the booksync table, holding a reading position, a flag and a
 * pending action type with its time. The helper is static and is only built by open(), so open()
 * must run before any other method, including the static ones, and the instance methods also use
 * the database field that open() sets. Records are written by insertRecord, changed by
 * updateRecord, markAdded and markDeleted, read by getAllRecords, getActionType and filterRecords,
 * and pruned by deleteStaleBooks.
 */
package com.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lantarel.sync.SyncAction;

import java.util.ArrayList;

/**
 * sync 书籍,书签表
 */
public final class SyncDb {
	private Context context = null;
	/**
	 * Static, so every SyncDb instance and the static methods share the helper most recently built
	 * by open().
	 */
	private static SyncDbHelper helper = null;
	private SQLiteDatabase database = null;
	static String dbName = "ekdDB_sync.db";
	private static String tableName = "booksync";
	// -------table-field-----
	private static String bookIdColumn = "bookid";
	private static String firstChapterIdColumn = "firstChpaterid";
	private static String secondChapterIdColumn = "secondChpaterid";
	private static String chapterOrderColumn = "chapterOrder";
	private static String chapterNameColumn = "chapterName";
	private static String flagColumn = "flag";
	private static String actionTypeColumn = "actiontype";
	private static String actionTimeColumn = "actiontime";

	// 操作类型,不为0
	public static final int AT_UPD = 1;
	public static final int AT_ADD = 2;
	public static final int AT_DEL = 3;

	/**
	 * bookid is the primary key, so each book has at most one row; flag and actiontype may not be
	 * null.
	 */
	static final String createTableSql = "create table if not exists "
			+ tableName + "( " + bookIdColumn
			+ " INTEGER primary key not null ," + firstChapterIdColumn
			+ " INTEGER," + secondChapterIdColumn + " INTEGER,"
			+ chapterOrderColumn + " INTEGER ," + chapterNameColumn
			+ " text," + flagColumn + " text not null ," + actionTypeColumn
			+ " INTEGER not null," + actionTimeColumn + " text  " + ")";

	/**
	 * 构造函数，初始化上下文信息
	 * 
	 * @param ctx
	 */
	public SyncDb(Context ctx) {
		context = ctx;
	}

	/**
	 * 打开数据库
	 */
	public final void open() {
		helper = new SyncDbHelper(context);
		database = helper.getWritableDatabase();
		database = helper.getReadableDatabase();
		// Each call creates the table if it is missing, so open() also works on a database file
		// that lacks it.
		database.execSQL(createTableSql);
	}

	/**
	 * 删除库中多余的书籍和书签信息
	 * 
	 * @param list
	 */
	public final void deleteStaleBooks(ArrayList list) {
		// Gathers the ids of books whose bookName is "-3" or "0"; only those rows survive the
		// delete below. For example, ids 5 and 9 give "(5,9)" once the trailing comma is removed,
		// and every other book is deleted; with no such ids the list is "(0)", which deletes every
		// row whose bookid is not 0.
		ArrayList myDelList = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			SyncAction action = (SyncAction) list.get(i);
			int bookId = action.getBookId();
			String bookName = action.getBookName();
			if (bookName.equals("-3") || bookName.equals("0")) {
				myDelList.add(Integer.valueOf(bookId));
			}
		}
		StringBuffer buffer = new StringBuffer();
		if (myDelList.size() == 0) {
			buffer.append("(0)");
		} else {
			buffer.append("(");
			for (int i = 0; i < myDelList.size(); i++) {
				int bookId = ((Integer) myDelList.get(i)).intValue();
				buffer.append(String.valueOf(bookId) + ",");
			}
			buffer = buffer.deleteCharAt(buffer.length() - 1);
			buffer.append(")");
		}

		String notDelList = buffer.toString();
		database = helper.getWritableDatabase();
		Log.v("syn", "notDelList = " + notDelList);
		String[] delArgs = { notDelList };
		String delStr = "delete from " + tableName + " where " + bookIdColumn
				+ " not in " + notDelList;
		database.execSQL(delStr);
		// The database is closed here, so open() has to be called again before further instance
		// writes.
		database.close();
	}

	/**
	 * 插入数据
	 * 
	 * @param record
	 *            要插入的记录
	 * 
	 * @return 插入的数据的id
	 */
	public final long insertRecord(SyncAction record) {
		Log.v("syn", "insertData");
		ContentValues initialValues = new ContentValues();
		// Volume goes to firstChpaterid, chapter to secondChpaterid and offset to chapterOrder.
		// Because bookid is the primary key, inserting a book that already has a row fails, and
		// insert returns -1 instead of a row id.
		initialValues.put(bookIdColumn, record.getBookId());
		initialValues.put(firstChapterIdColumn, record.getVolume());
		initialValues.put(secondChapterIdColumn, record.getChapter());

		initialValues.put(chapterNameColumn, record.getChapterName());
		initialValues.put(chapterOrderColumn, record.getOffset());

		initialValues.put(flagColumn, record.getFlag());
		initialValues.put(actionTypeColumn, record.getActionType());
		initialValues.put(actionTimeColumn, record.getActionTime());
		return database.insert(tableName, bookIdColumn, initialValues);
	}

	/**
	 * 标记删除
	 */
	public final boolean markDeleted(int bookId, String dateStr) {
		ContentValues args = new ContentValues();
		// Changes only the action type and time and leaves position and flag as they are; returns
		// true when a row with this bookid was updated and false when the book has no record.
		args.put(actionTypeColumn, AT_DEL);
		args.put(actionTimeColumn, dateStr);
		return database.update(tableName, args, bookIdColumn + "=" + bookId,
				null) > 0;
	}

	/**
	 * 标记添加
	 */
	public final boolean markAdded(int bookId, String dateStr) {
		ContentValues args = new ContentValues();
		// Same as markDeleted but sets AT_ADD.
		args.put(actionTypeColumn, AT_ADD);
		args.put(actionTimeColumn, dateStr);
		return database.update(tableName, args, bookIdColumn + "=" + bookId,
				null) > 0;
	}

	/**
	 * 更新准备sync的数据
	 * 
	 * @param record
	 */
	public final boolean updateRecord(SyncAction record) {
		Log.v("syn", "updateMarks");

		ContentValues initialValues = new ContentValues();
		initialValues.put(bookIdColumn, record.getBookId());
		initialValues.put(firstChapterIdColumn, record.getVolume());
		initialValues.put(secondChapterIdColumn, record.getChapter());

		initialValues.put(chapterNameColumn, record.getChapterName());
		initialValues.put(chapterOrderColumn, record.getOffset());

		initialValues.put(flagColumn, record.getFlag());
		// The record's own action type is ignored: the row is always marked AT_UPD, matched by
		// bookid, and false is returned when no row has that id.
		initialValues.put(actionTypeColumn, AT_UPD);
		initialValues.put(actionTimeColumn, record.getActionTime());

		return database.update(tableName, initialValues, bookIdColumn + "="
				+ record.getBookId(), null) > 0;
	}

	public static int getActionType(int bookId) {
		// Returns the stored action type, or -1 when the book has no row, which no AT_ code
		// equals.
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "";
		sql = "select actiontype from " + tableName + " where " + bookIdColumn
				+ "=" + String.valueOf(bookId) + " ";
		Cursor cur = db.rawQuery(sql, null);
		int ret = 0;
		if (cur.getCount() == 0) {
			ret = -1;
		} else {
			cur.moveToFirst();
			ret = cur.getInt(0);
		}
		return ret;
	}

	public static ArrayList getAllRecords() {
		// Returns null rather than an empty list when the table is empty. Columns are passed in
		// declared order, and the flag text is parsed as a Double, so a non-numeric flag throws
		// NumberFormatException.
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "";
		sql = "select * from " + tableName + "  ";
		ArrayList ret = new ArrayList();
		Cursor cur = db.rawQuery(sql, null);
		if (cur.getCount() == 0) {
			ret = null;
		} else {
			while (cur.moveToNext()) {
				SyncAction record = new SyncAction(cur.getInt(0), cur.getInt(1),
						 cur.getInt(2), cur.getInt(3), cur.getString(4),
						(new Double(cur.getString(5))).doubleValue(),
						 cur.getInt(6), cur.getString(7));
				ret.add(record);
			}
		}
		return ret;
	}
	
	/**
	 * 从数据库记录中去除list中的书籍(标记为"1"或"-5"的除外)
	 * 
	 * @param list
	 */
	public static ArrayList filterRecords(ArrayList list) {
		// Removes each database record whose bookId appears in list, unless that list entry's
		// bookName is "1" or "-5"; because bookid is the primary key, at most one record matches
		// each id. Returns null when the table is empty and every record when list is null or
		// empty.
		ArrayList dbDatas=getAllRecords();
		ArrayList rets = dbDatas;
		if (rets == null || rets.size() == 0) {
			return null;
		}
		if(list == null || list.size() == 0){
			return rets;
		}
		for (int i = 0; i < list.size(); i++) {
			SyncAction record = (SyncAction) list.get(i);
			String bookName = record.getBookName();
			if (!bookName.equals("1") && !bookName.equals("-5")) {
				int bookId = record.getBookId();
				for (int j = 0; j < rets.size(); j++) {
					if (bookId == ((SyncAction) rets.get(j)).getBookId()) {
						rets.remove(j);
					}
				}
			}
		}
		return rets;
	}

}
