/*
 * Opens the ekdDB_Uncollect SQLite database for BookDao; onCreate makes no tables, and an upgrade
 * only drops any notes table.
 */
package com.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class UncollectDbHelper extends BaseDbHelper {

	UncollectDbHelper(Context context) {
		super(context, "ekdDB_Uncollect");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS notes");
	}

}
