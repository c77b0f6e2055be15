/*
 * Reads and writes book rows in the ekdBook table of one of two SQLite databases, chosen once in
 * the constructor: the collect database or the uncollect one. Most methods open the database
 * through the helper, run one statement and close it again, while queryById and rawQuery2 return a
 * live cursor and leave the database open. Reads by column number rely on the column order set in
 * createTable: 0 _id, 1 bookName, 2 time, 3 author, 4 type, 5 tag, 6 img, 7 updateId, 8
 * updateLogo, 9 chapterCount, 10 ekdType. The helpers' onCreate methods make no tables, so
 * createTable must run on a fresh database before the other calls.
 */
package com.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.dralafen.BookInfo;
import com.image.StringUtils;
import com.parse.ByteCodec;

import java.util.ArrayList;

public final class BookDao {

	/**
	 * Set in the constructor and kept for the object's life, so every query goes to the database
	 * this helper opens.
	 */
	private BaseDbHelper dbHelper;
	/**
	 * Pasted into every SQL string rather than bound as a parameter.
	 */
	private String tableName = "ekdBook";

	/**
	 * true selects the database named ekdDB_collect and false selects ekdDB_Uncollect; both use
	 * the same table name and schema.
	 */
	public BookDao(Context context, boolean isCollectDb) {
		if (isCollectDb) {
			this.dbHelper = new CollectDbHelper(context);
		} else {
			this.dbHelper = new UncollectDbHelper(context);
		}
	}

	/**
	 * Returns column 3 (author) of the row whose _id matches, or an empty string when no row
	 * matches. The id is bound as text, but the INTEGER affinity of _id makes a value such as "42"
	 * match row 42.
	 */
	public final String getAuthor(String bookId) {
		String author = "";
		String[] selectionArgs = { bookId };
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from " + tableName
				+ "  where _id = ?", selectionArgs);
		if (c.getCount() == 0) {
			c.close();
			db.close();
			return author;
		}
		c.moveToFirst();
		author = c.getString(3);
		c.close();
		db.close();
		return author;
	}

	/**
	 * Returns the cursor without moving it, and the caller must close it; the database also stays
	 * open. Its column numbers match the ones insertFromCursor reads.
	 */
	public final Cursor queryById(String bookId) {
		String[] selectionArgs = { bookId };
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from " + tableName
				+ "  where _id = ?", selectionArgs);
		return c;
	}

	/**
	 * Copies only the first row of c into this table, reading source columns by the schema's
	 * numbers, and then closes c. time gets the current millisecond count instead of the copied
	 * value, and updateLogo (column 8) is left null. An empty cursor makes the method return at
	 * once, leaving c open for the caller to close.
	 */
	public final void insertFromCursor(Cursor c) {
		if (c.getCount() == 0) {
			return;
		}
		c.moveToFirst();
		int id = c.getInt(0);
		String name = c.getString(1);
		String author = c.getString(3);
		String type = c.getString(4);
		String tag = c.getString(5);
		String img = c.getString(6);
		String updateId = c.getString(7);
		String chapterCount = c.getString(9);
		String ekdType = c.getString(10);
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("_id", Integer.valueOf(id));
		values.put("bookName", name);
		values.put("author", author);
		values.put("chapterCount", chapterCount);
		values.put("time", new StringBuilder(String.valueOf(System
				.currentTimeMillis())).toString());
		values.put("img", img);
		values.put("tag", tag);
		values.put("type", type);
		values.put("updateId", updateId);
		values.put("ekdType", ekdType);
		c.close();
		// insert returns -1 instead of throwing when a constraint fails, such as an _id that is
		// already present. The row is then not added and no exception reaches the caller.
		db.insert(tableName, null, values);
		db.close();
	}

	/**
	 * Maps BookInfo getters onto columns as written. Title and cover URL pass through
	 * StringUtils.toUtf8, the image data passes through ByteCodec before it becomes a String, and
	 * tag is always "abc".
	 */
	public final void insertBook(BookInfo book) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("_id", Integer.valueOf(book.getId()));
		values.put("bookName", StringUtils.toUtf8(book.getTitle()));
		values.put("author", StringUtils.toUtf8(book.getCoverUrl()));
		values.put("chapterCount", Integer.valueOf(book.getVersion()));
		values.put("time", new StringBuilder(String.valueOf(System
				.currentTimeMillis())).toString());
		values.put(
				"img",
				new String(ByteCodec.convert(book
						.getImageData())));
		values.put("tag", "abc");
		values.put("type", book.getAuthor());
		values.put("updateId", Integer.valueOf(book
				.getChapterCount()));
		values.put("updateLogo", book.getPublisher());
		values.put("ekdType", Integer.valueOf(book.getPageCount()));
		// Replaces the chapterCount value put above, because ContentValues holds one value per
		// key; a version of 3 is stored as "3".
		values.put("chapterCount", new StringBuilder(String
				.valueOf(book.getVersion())).toString());
		db.insert(tableName, null, values);
		db.close();
	}

	/**
	 * Returns each distinct value of distinctColumn among rows where fromColumn is LIKE the single
	 * pattern in bookName. Both column names are pasted into the SQL text, so they must be real
	 * columns of ekdBook. bookName must hold exactly one element, and the caller supplies any %
	 * wildcards.
	 */
	public final ArrayList queryDistinctLike(String distinctColumn,
			String fromColumn, String[] bookName) {
		String sql = "select " + distinctColumn + " from " + tableName
				+ " where " + fromColumn + " like ? group by " + distinctColumn;
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor result = db.rawQuery(sql, bookName);
		// With no rows, moveToFirst returns false and the loop runs zero times, so an empty list
		// comes back.
		result.moveToFirst();
		ArrayList<String> books = new ArrayList<String>();
		for (int i = 0; i < result.getCount(); i++) {
			String type = result.getString(0);
			Log.v("demo", "type = " + type);
			books.add(type);
			result.moveToNext();
		}
		result.close();
		db.close();
		return books;
	}

	/**
	 * Works like queryDistinctLike without a filter. A NULL group shows up once, as a null entry.
	 */
	public final ArrayList queryDistinct(String distinctColumn) {
		String sql = "select " + distinctColumn + " from " + tableName
				+ " group by " + distinctColumn;
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor result = db.rawQuery(sql, null);
		result.moveToFirst();
		ArrayList<String> books = new ArrayList<String>();
		for (int i = 0; i < result.getCount(); i++) {
			String type = result.getString(0);
			Log.v("demo", "type = " + type);
			books.add(type);
			result.moveToNext();
		}
		result.close();
		db.close();
		return books;
	}

	/**
	 * Same lookup as getAuthor but returns column 1, bookName.
	 */
	public final String getBookName(String bookId) {
		String name = "";
		String[] selectionArgs = { bookId };
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from " + tableName
				+ "  where _id = ?", selectionArgs);
		if (c.getCount() == 0) {
			c.close();
			db.close();
			return name;
		}
		c.moveToFirst();
		name = c.getString(1);
		c.close();
		db.close();
		return name;
	}

	/**
	 * The _id primary key allows at most one matching row.
	 */
	public final boolean existsById(String bookId) {
		String[] selectionArgs = { bookId };
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from " + tableName
				+ "  where _id = ?", selectionArgs);
		boolean exists = c.getCount() != 0;
		c.close();
		db.close();
		return exists;
	}

	/**
	 * Returns null if opening or querying throws SQLiteException, as happens when the table does
	 * not exist, and also when there are no rows. Otherwise it returns two parallel lists, img
	 * (column 6) and _id (column 0), newest time first and at most limit long, so index i of both
	 * lists describes the same book.
	 */
	public final Object[] getRecentBooks(int limit) {
		Object[] bookInfo = null; // [目录：imgUrl, 序号：id]
		SQLiteDatabase database;
		Cursor cursor;
		try {
			database = this.dbHelper.getReadableDatabase();
			String[] selectionArgs = { new StringBuilder(String.valueOf(limit))
					.toString() };
			cursor = database.rawQuery("select * from " + tableName
					+ " order by time DESC limit ? ", selectionArgs);
		} catch (SQLiteException e) {
			return bookInfo;
		}
		cursor.moveToFirst();
		if (cursor.getCount() == 0) {
			cursor.close();
			database.close();
			return bookInfo;
		} else {
			ArrayList<String> imageUrlList = new ArrayList<String>();
			ArrayList<Integer> idList = new ArrayList<Integer>();
			for (int i = 0; i < cursor.getCount(); i++) {
				String imageUrl = cursor.getString(6);
				int bookId = cursor.getInt(0);
				imageUrlList.add(imageUrl);
				idList.add(Integer.valueOf(bookId));
				cursor.moveToNext();
			}
			cursor.close();
			database.close();
			return new Object[] { imageUrlList, idList };
		}
	}

	/**
	 * count(*) always yields exactly one row, so getInt(0) gives 0 on an empty table instead of
	 * failing.
	 */
	public final int countBooks() {
		SQLiteDatabase database = this.dbHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(
				"select count(*) from " + tableName, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		database.close();
		return count;
	}

	/**
	 * Returns 0 when no row has this id, the same value that resetEkdType writes.
	 */
	public final int getEkdType(String bookId) {
		String[] selectionArgs = { bookId };
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from " + tableName
				+ "  where _id = ?", selectionArgs);
		int ekdType = 0;
		if (c.moveToFirst()) {
			ekdType = c.getInt(10);
		}
		c.close();
		db.close();
		return ekdType;
	}

	/**
	 * Writes insertBook's column mapping to the row whose _id equals bookInfo.getId() and
	 * refreshes time. Returns the number of rows changed: 1 on a match, or 0 when the id is
	 * absent, in which case nothing is inserted.
	 */
	public final int updateBook(BookInfo bookInfo) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		int id = bookInfo.getId();
		values.put("bookName", StringUtils.toUtf8(bookInfo.getTitle()));
		values.put("author", StringUtils.toUtf8(bookInfo.getCoverUrl()));
		// Put as an Integer here; the column's text affinity stores it as text, matching
		// insertBook's string form.
		values.put("chapterCount", Integer.valueOf(bookInfo.getVersion()));
		values.put("time", new StringBuilder(String.valueOf(System
				.currentTimeMillis())).toString());
		values.put("img",
				new String(ByteCodec.convert(bookInfo.getImageData())));
		values.put("tag", "abc");
		values.put("type", bookInfo.getAuthor());
		values.put("updateId", Integer.valueOf(bookInfo
				.getChapterCount()));
		values.put("updateLogo", bookInfo.getPublisher());
		values.put("ekdType", Integer.valueOf(bookInfo
				.getPageCount()));
		int result = db.update(tableName, values, "_id = ?",
				new String[] { new StringBuilder(String.valueOf(id)).toString() });
		db.close();
		return result;
	}

	/**
	 * After the drop, createTable must run again before any other method can find the table.
	 */
	public final void dropTable() {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
		db.close();
	}

	/**
	 * "if not exists" keeps existing rows on repeat calls, and the column order here fixes the
	 * indexes used by the reads above.
	 */
	public final void createTable() {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		db
				.execSQL("create table if not exists "
						+ tableName
						+ "(_id INTEGER primary key not null,"
						+ "bookName text not null,"
						+ "time text not null,"
						+ "author text not null,"
						+ "type text,"
						+ "tag text,"
						+ "img text not null,"
						+ "updateId text,"
						+ "updateLogo text,"
						+ "chapterCount text not null,"
						+ "ekdType INTEGER not null"
						+ ")");
		db.close();
	}

	/**
	 * Returns the number of rows removed, which is 0 when the id is absent.
	 */
	public final int deleteById(int bookId) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		String[] selectionArgs = { new StringBuilder(String.valueOf(bookId))
				.toString() };
		int result = db.delete(tableName, "_id = ?", selectionArgs);
		db.close();
		return result;
	}

	public final int resetEkdType(String bookId) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("ekdType", new Integer(0));
		String[] whereArgs = { bookId };
		int result = db.update(tableName, values, "_id = ?", whereArgs);
		return result;
	}

	/**
	 * time is stored exactly as given, and getRecentBooks sorts on this text, so pass the same
	 * millisecond string format that the inserts write.
	 */
	public final int updateTime(String bookId, String time) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("time", time);
		String[] whereArgs = { bookId };
		Log.v("debug", "bookId = " + bookId);
		int result = db.update(tableName, values, "_id = ?", whereArgs);
		db.close();
		return result;
	}

	/**
	 * Runs any SQL on the readable database and returns the cursor open; the caller owns both the
	 * cursor and the connection.
	 */
	public final Cursor rawQuery2(String sql, String[] selectionArgs) {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		return db.rawQuery(sql, selectionArgs);
	}

}
