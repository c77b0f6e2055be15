/*
 * Opens the email database at version 1 and runs EmailDb's table-creating SQL on first creation;
 * an upgrade drops the notes table and reruns that creation.
 */
package com.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class EmailOpenHelper extends SQLiteOpenHelper {
	EmailOpenHelper(Context context) {
		super(context, EmailDb.dbName, null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL(EmailDb.createTableSql);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS notes");
		onCreate(db);
	}
}
