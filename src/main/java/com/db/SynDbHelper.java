/*
 * Opens the dbSaveSynData SQLite database and copies SyncedBookDao's table name into a constant;
 * onCreate makes no tables, and an upgrade only drops any notes table.
 */
package com.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class SynDbHelper extends BaseDbHelper {

	private static final String tableName = SyncedBookDao.table;

	SynDbHelper(Context context) {
		super(context, "dbSaveSynData");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS notes");
	}

}
