package com.db;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Common base of the app's version 1 databases: each subclass names its database file and decides
 * what onCreate/onUpgrade do; the tables themselves are created by the DAOs.
 */
public abstract class BaseDbHelper extends SQLiteOpenHelper {

	BaseDbHelper(Context context, String dbName) {
		super(context, dbName, null, 1);
	}

}
