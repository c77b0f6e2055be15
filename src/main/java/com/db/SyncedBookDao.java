/*
 * Keeps a one-column table of synced book ids. syncBookmarks applies a list of sync actions:
 * action type 2 deletes the book's id, and any other type inserts the id if it is not already
 * stored. getSyncedIds makes sure the table exists and returns every stored id as a string in a
 * Vector.
 */
package com.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lantarel.sync.SyncAction;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 
 * <br>
 * 功能简述:同步书籍DAO类<br>
 * 功能描述: <br>
 * 存放被同步的书籍id
 */
public final class SyncedBookDao{
    
    /**
     * 表名
     */
    public static String table = "saveSyned";
    
    /**
     * 数据访问助手
     */
    private BaseDbHelper helper;

    
    
    /**
     * 构造方法
     */
    public SyncedBookDao(final Context context)
    {
        helper = new SynDbHelper(context);
    }
    
    /**
     * 创建表
     */
    public void createTable()
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("create table if not exists "
                + "saveSyned"
                + "("
                + "bookid INTEGER primary key not null)");
        db.close();
    }
	


    	
	 /** 根据同步动作删除或记录已同步的书籍id
	 * @param syncactionList 同步动作列表
	 */
	public void  syncBookmarks(ArrayList syncactionList){
		for (int i = 0; i < syncactionList.size(); i++) {
			SyncAction act = (SyncAction)syncactionList.get(i);
			int id = act.getBookId();
			// Type 2 removes the id. Every other type records it, and the existence check below
			// keeps a repeated id from colliding with the primary key.
			if(act.getActionType()==2){
			    SQLiteDatabase db = helper.getWritableDatabase();
	         	String []id1 = new String []{new StringBuilder(String.valueOf(id)).toString()};
			    db.delete(table,"bookid = ?",id1);
			    db.close();
				continue;
			}	
			String sql= "select * from saveSyned  where bookid = ?";	
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, new String []{new StringBuilder(String.valueOf(id)).toString()});
			boolean exist = cursor.getCount()==0?false:true ;
			if(!exist){
			    SQLiteDatabase db2 = helper.getWritableDatabase();
			    ContentValues cv = new ContentValues();
                cv.put("bookid", id);
                db2.insert(table, null, cv);
			    db2.close();
			}
		}
	}
	
	/** 获得所有已同步了的bookId
	 * @return
	 */
	public Vector getSyncedIds(){
	    Vector vec = new Vector();
	    // createTable runs first so the select does not fail on a database where the table was
	    // never made. Ids are read as strings, so 42 is returned as "42".
	    this.createTable();
	    SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select bookid from saveSyned", null);
        try
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    String id = cursor.getString(0);
                    System.out.println("id==>" + id);
                    vec.add(id);
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // On an error the ids read so far are returned. The finally block still closes the
            // cursor and the database.
            return vec;
        }
        finally
        {
            cursor.close();
            db.close();
        }
	    return vec;
	}
	
}
