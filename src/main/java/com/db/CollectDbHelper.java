/*
 * Opens the ekdDB_collect SQLite database for BookDao; onCreate makes no tables, and an upgrade
 * only drops any notes table.
 */
package com.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class CollectDbHelper extends BaseDbHelper {

	CollectDbHelper(Context context) {
		super(context, "ekdDB_collect");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS notes");
	}

}
