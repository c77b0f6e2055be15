/*
 * Opens the sync database at version 1, using the name from SyncDb, and runs SyncDb's create SQL
 * the first time the file is created. On a version change it drops a table named notes and then
 * runs onCreate again.
 */
package com.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * <br>
 * 功能简述:同步数据库辅助类 <br>
 */
final class SyncDbHelper extends SQLiteOpenHelper
{
    /**
     * 默认构造方法
     */
    SyncDbHelper(final Context context)
    {
        super(context, SyncDb.dbName, null, 1);
    }
    
    @Override
    public void onCreate(final SQLiteDatabase db)
    {
        Log.v("syn","helperSyn onCreate");
        db.execSQL(SyncDb.createTableSql);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        String sql = "DROP TABLE IF EXISTS notes";
        db.execSQL(sql);
        onCreate(db);

    }
    
}
