/*
 * Opens the DBchapterOffset SQLite database and keeps the given count in chapterOffset; onCreate
 * makes no tables, and an upgrade only drops any notes table.
 */
package com.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class OffsetDbHelper extends BaseDbHelper {

	private int chapterOffset;

	OffsetDbHelper(Context context, int count) {
		super(context, "DBchapterOffset");
		this.chapterOffset = count;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS notes");
	}

}
