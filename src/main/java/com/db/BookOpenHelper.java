/*
 * Database helper that keeps the name it was given and handles a version upgrade by dropping the
 * notes table, while onCreate creates nothing.
 */
package com.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class BookOpenHelper extends BaseDbHelper {

	public BookOpenHelper(Context context, String name) {
		super(context, name);
		this.dbName = name;
	}

	private String dbName = "";

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS notes");
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
	}

}
