package com.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lantarel.mydomain.MailMessage;
import com.lantarel.register.UserInfo;

import java.util.ArrayList;

/**
 * email信息表
 */
public final class EmailDb {
	private SQLiteDatabase database;
	private Context context = null;
	private static EmailOpenHelper helper = null;
	static String dbName = "ekdDB_forum.db";
	/**
	 * Fixed when the object is built, from the email set at that moment.
	 */
	public String tableName = "email_" + UserInfo.userEmail;
	private static String emailIdColumn = "emailid";
	private static String titleColumn = "title";
	private static String contentColumn = "content";
	private static String sendDateColumn = "senddate";
	private static String recvNameColumn = "recvname";
	private static String sendNameColumn = "sendname";
	private static String typeIdColumn = "typeid";
	private static String userInfoColumn = "userinfo";
	private static String readColumn = "read";
	private static String fieldColumn = "field";

	/**
	 * Built once when the class loads, so it names the table for the email current at that time.
	 * The query methods call emailTable(UserInfo.userEmail) on each call instead.
	 */
	static final String createTableSql = "create table "
			+ emailTable(UserInfo.userEmail) + "(" + emailIdColumn
			+ " int primary key ," + titleColumn
			+ " varchar(200) not null," + contentColumn
			+ " varchar(5000) ," + sendDateColumn
			+ " datetext," + recvNameColumn + " varchar(50),"
			+ sendNameColumn + " varchar(50)," + userInfoColumn
			+ " varchar(5000)," + typeIdColumn + " int,"
			+ readColumn + " int," + fieldColumn
			+ " varchar(500) " + ")";

	public EmailDb(Context ctx) {
		this.context = ctx;
	}

	/**
	 * Emails contain characters such as @ and . that a bare SQL identifier cannot hold, so the
	 * name is double-quoted and embedded quotes are doubled. For example, a"b becomes
	 * "email_a""b".
	 */
	private static String emailTable(String email) {
		String name = "email_" + email;
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	public final void open() {
		helper = new EmailOpenHelper(this.context);
		database = helper.getWritableDatabase();
		database = helper.getReadableDatabase();
	}

	/**
	 * Closes the helper shared by every EmailDb instance and static method.
	 */
	public static void closeDb() {
		helper.close();
	}

	/**
	 * Compares against the names stored in sqlite_master, which carry no quotes. Pass "email_"
	 * plus the email, not the output of emailTable. Any exception yields false.
	 */
	public static boolean tableExists(String tableName) {
		if (tableName == null) {
			return false;
		} else {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			boolean result = false;
			try {
				// 表名作为参数绑定传入
				String sql = "select count(*) as c from sqlite_master"
						+ " where type ='table' and name =? ";
				db = helper.getReadableDatabase();
				cursor = db.rawQuery(sql, new String[] { tableName });
				if (cursor.moveToNext()) {
					int count = cursor.getInt(0);
					if (count > 0) {
						result = true;
					}
				}
			} catch (Exception e) {
				return result;
			}
			return result;
		}
	}

	/**
	 * Uses create table without if not exists, so execSQL throws when the quoted table is already
	 * present.
	 */
	public static void recreateTable(String email) {
		SQLiteDatabase db = helper.getReadableDatabase();
		db = helper.getReadableDatabase();
		db.execSQL("DROP TABLE IF EXISTS notes");
		String sqlCreateTab = "create table " + emailTable(email) + "("
				+ emailIdColumn + " int primary key ," + titleColumn
				+ " varchar(200) not null," + contentColumn
				+ " varchar(5000) ," + sendDateColumn
				+ " datetext," + recvNameColumn
				+ " varchar(50)," + sendNameColumn + " varchar(50),"
				+ userInfoColumn + " varchar(5000)," + typeIdColumn
				+ " int," + readColumn + " int," + fieldColumn
				+ " varchar(500) " + ")";
		db.execSQL(sqlCreateTab);
	}

	/**
	 * typeid -1 marks trash. Rows with a larger typeid are counted and paged here, and a typeid
	 * below -1 falls in neither view.
	 */
	public static int countEmails() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from "
				+ emailTable(UserInfo.userEmail) + " where "
				+ typeIdColumn + " > -1 ", null);
		int cnt = 0;
		if (cursor.moveToNext()) {
			cnt = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return cnt;
	}

	/**
	 * senddate is declared datetext, which takes text affinity, so it sorts as a string. This is
	 * chronological only for zero-padded year-first dates. Returns -1 when no non-trash mail
	 * exists.
	 */
	public static int getLatestEmailId() {
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select " + emailIdColumn + " from "
				+ emailTable(UserInfo.userEmail) + " where " + typeIdColumn + " > -1"
				+ " order by " + sendDateColumn + " desc limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		int id = -1;
		if (cursor.getCount() == 0) {
			id = -1;
		} else {
			id = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return id;
	}

	/**
	 * "limit ?,?" is offset then count. For example, offset 20 and pageCount 10 give the 21st to
	 * 30th newest rows. Positions follow the create order: emailid 0 through field 9.
	 */
	public static ArrayList getEmailPage(int offset, int pageCount) {
		ArrayList list = new ArrayList();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from "
				+ emailTable(UserInfo.userEmail) + " where "
				+ typeIdColumn + ">-1 order by " + sendDateColumn
				+ " desc limit ?,? ", new String[] { String.valueOf(offset),
				String.valueOf(pageCount) });
		list.clear();
		while (cursor.moveToNext()) {
			MailMessage mailMsg = new MailMessage(cursor.getInt(0),
					cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4),
					cursor.getString(5), cursor.getString(6),
					cursor.getInt(7), cursor.getInt(8),
					cursor.getString(9));
			list.add(mailMsg);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Uses the nine-argument MailMessage constructor, so the field column is not read for trash
	 * rows.
	 */
	public static ArrayList getTrashPage(int offset, int pageCount) {
		ArrayList list = new ArrayList();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from "
				+ emailTable(UserInfo.userEmail) + " where "
				+ typeIdColumn + "=-1 order by " + sendDateColumn
				+ " desc limit ?,? ", new String[] { String.valueOf(offset),
				String.valueOf(pageCount) });
		list.clear();
		while (cursor.moveToNext()) {
			MailMessage mailMsg = new MailMessage(cursor.getInt(0),
					cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4),
					cursor.getString(5), cursor.getString(6),
					cursor.getInt(7), cursor.getInt(8));
			list.add(mailMsg);
		}
		return list;
	}

	public static int countTrash() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from "
				+ emailTable(UserInfo.userEmail) + " where "
				+ typeIdColumn + " =-1", null);
		int cnt = 0;
		if (cursor.moveToNext()) {
			cnt = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return cnt;
	}

	/**
	 * Returns the number of rows removed, 0 when the id is absent.
	 */
	public static int deleteEmail(int email) {
		SQLiteDatabase db = helper.getReadableDatabase();
		return db.delete(emailTable(UserInfo.userEmail), emailIdColumn
				+ "=" + email, null);
	}

	/**
	 * New mail is stored with read 1, and this sets it to 0. Returns false when no row has the id.
	 */
	public final boolean markUnread(long rowId) {
		database = helper.getWritableDatabase();
		database = helper.getReadableDatabase();
		ContentValues args = new ContentValues();
		args.put(readColumn, 0);
		return database.update(emailTable(UserInfo.userEmail), args,
				emailIdColumn + "=" + rowId, null) > 0;
	}

	/**
	 * emailid is the primary key, so a duplicate id makes insert return -1.
	 */
	public final long insertEmail(int emailId, String title, String content,
			String sendDate, String recvName, String sendName,
			String userInfo, int typeId, String field) {
		database = helper.getWritableDatabase();
		database = helper.getReadableDatabase();
		ContentValues initialValues = new ContentValues();
		initialValues.put(emailIdColumn, emailId);
		initialValues.put(titleColumn, title);
		initialValues.put(contentColumn, content);
		initialValues.put(sendDateColumn, sendDate);
		initialValues.put(recvNameColumn, recvName);
		initialValues.put(sendNameColumn, sendName);
		initialValues.put(userInfoColumn, userInfo);
		initialValues.put(typeIdColumn, typeId);
		initialValues.put(readColumn, 1);
		initialValues.put(fieldColumn, field);
		return database.insert(emailTable(UserInfo.userEmail), emailIdColumn,
				initialValues);
	}

}
