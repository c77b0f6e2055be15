/*
 * Stores reading state per book in a SQLite table, one row per save, keyed by book id and reached
 * through a helper opened on a fixed database name. saveBookmark inserts a row, updateBookmark
 * rewrites the columns of the rows with that id, findByBookId and loadBookmark read the first
 * matching row back into a BookRecord, and deleteBookmark removes the rows. Each of these takes
 * its own database handle from the helper and closes it before returning. Only query keeps its
 * handle, in the db field, for close() to shut later. Which columns get written depends on a type
 * code: updateBookmark uses the code given at construction plus a global continuous-read flag,
 * while saveBookmark replaces that code with the record's line-spacing value.
 */
package com.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalratec.BookRecord;
import com.zalratec.ReaderSettings;

public final class BookmarkDb
{
    /**
     * 数据库名
     */
    private final static String DATABASE_NAME = "DB_EKD_BOOKMARKDS";
    
    /**
     * 表名
     */
    private final static String TABLE_NAME = "ekd_bookmark";
    
    /**
     * 主键
     */
    private final static String _ID = "_id";
    
    /**
     * 书籍id
     */
    private final static String BOOK_ID = "bookId";
          
    /**
     * 当前页面
     */
    private final static String PAGE_INDEX = "pageIdx";
          
    /**
     * 章节序号
     */
    private final static String CHAPTER_ORDER_INDEX = "chpOrderIdx";
                          
    /**
     * 书籍索引
     */
    private final static String BOOK_INDEX = "bookIndex";
    
    /**
     * 类型
     */
    private final static String TYPE = "type";
    
    /**
     * 章节名字
     */
    private final static String CHAPTER_NAME = "chpName";

    /**
     * 阅读百分比
     */
    private final static String READ_PERCENT = "readPercent";
    
    /**
     * 书籍路径
     */
    private final static String BOOK_PATH = "bookPath";
    
    /**
     * page first
     */
    private final static String PAGE_FIRST = "pageFirst";
    
    /**
     * first chapter id
     */
    private final static String FIRST_CHAPTER_ID = "firstChapterId";
    
    /**
     * second chapter id
     */
    private final static String SECOND_CHAPTER_ID = "secondChapterId";

    /**
     * 建表SQL
     */
    private final static String CREATE_TABLE_SQL = "create table if not exists "
            + TABLE_NAME
            + "("
            + _ID
            + " INTEGER primary key not null,"
            + BOOK_ID
            + " INTEGER not null, "
            + BOOK_PATH
            + " text , "
            + PAGE_INDEX
            + " INTEGER,"
            + CHAPTER_ORDER_INDEX
            + " INTEGER,"
            + BOOK_INDEX
            + " INTEGER,"
            + TYPE
            + " INTEGER not null,"
            + CHAPTER_NAME
            + " text not null,"
            + PAGE_FIRST
            + " INTEGER not null,"
            + READ_PERCENT
            + " text not null,"
            + FIRST_CHAPTER_ID
            + " INTEGER, "
            + SECOND_CHAPTER_ID
            + " INTEGER" + ")";
    
    /**
     * 数据库标识
     */
    private int bookType;
    
    /**
     * SQLiteDatabase对象
     */
    private SQLiteDatabase db;
    
    /**
     * 数据库访问助手
     */
    private BaseDbHelper helper;
    
    /**
     * 上下文
     */
    private Context context;
    
    /**
     * @param context 上下文
     * @param type 类型
     */
    public BookmarkDb(final Context context, final int type)
    {
        this.context = context;
        // The database name is a constant, so every instance works on the same file. The type only
        // decides which branch updateBookmark takes, until saveBookmark overwrites it.
        helper = new BookOpenHelper(context, DATABASE_NAME);
        this.bookType = type;
    }
    
    /**
     * 更新Bookmark记录
     * 
     * @param rec 书籍记录
     * @param where where字句
     * @return 0表示失败 1表示成功
     */
    public int updateBookmark(final BookRecord rec, final String where)
    {
        // This handle is local and separate from the db field that query and close() use, so
        // closing it here does not affect a cursor returned by query.
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Record fields go into columns whose names do not match them: lineSpacing to TYPE,
        // coverPath to CHAPTER_NAME, readMode to PAGE_FIRST, theme to FIRST_CHAPTER_ID, brightness
        // to SECOND_CHAPTER_ID, fontSize to CHAPTER_ORDER_INDEX, pageCount to BOOK_INDEX, bookName
        // to BOOK_PATH, offset to PAGE_INDEX. The readers below depend on this mapping. Type 5
        // takes this branch only while ReaderSettings.continuousRead is false.
        if (bookType == 3 || (bookType == 5 && !ReaderSettings.continuousRead))
        {// 包籍
            cv.put(BOOK_ID, rec.getBookId());
            cv.put(BOOK_PATH, rec.getBookName());
            cv.put(PAGE_INDEX, rec.getOffset());
            cv.put(CHAPTER_ORDER_INDEX,
                    rec.getFontSize());
            cv.put(TYPE, rec.getLineSpacing());
            cv.put(BOOK_INDEX, rec.getPageCount());
            cv.put(CHAPTER_NAME, rec.getCoverPath());
            cv.put(READ_PERCENT, rec.getProgress()
                    + "");
            
            cv.put(PAGE_FIRST, rec.getReadMode());
            cv.put(FIRST_CHAPTER_ID, rec.getTheme());
            cv.put(SECOND_CHAPTER_ID, rec.getBrightness());
        }
        else if (bookType == 4 || (bookType == 5 && ReaderSettings.continuousRead))
        {// 在线书
            // This branch leaves out BOOK_PATH and CHAPTER_ORDER_INDEX. Because update only
            // touches the columns present in cv, those two keep their stored values for online
            // books or continuous reading.
            cv.put(BOOK_ID, rec.getBookId());
            cv.put(PAGE_INDEX, rec.getOffset());
            cv.put(TYPE, rec.getLineSpacing());
            cv.put(CHAPTER_NAME, rec.getCoverPath());
            cv.put(READ_PERCENT, rec.getProgress()
                    + "");
            cv.put(PAGE_FIRST, rec.getReadMode());
            cv.put(FIRST_CHAPTER_ID, rec.getTheme());
            cv.put(SECOND_CHAPTER_ID, rec.getBrightness());
            cv.put(BOOK_INDEX, rec.getPageCount());
        }
        // The where argument is the book id as a string, bound to the placeholder. The result is
        // the number of rows changed: 0 when no row has that id, and more than 1 if repeated saves
        // left duplicates.
        int result = db.update(TABLE_NAME, cv,
                BOOK_ID + " = ?",
                new String[] { where });
        db.close();
        return result;
    }
    
    /**
     * 传入sql查询<br>
     * 
     * @param sql 通常情况下使用query查询数据.而不是直接query(select语句)<br>
     * @param selectionArgs 参数列表.参数中的?由参数填充
     * @return 返回游标对象
     */
    public Cursor query(final String sql, final String[] selectionArgs)
    {
        // The handle is kept open in the field because the returned cursor reads through it. The
        // caller closes the cursor first and then calls close().
        db = helper.getReadableDatabase();
        return db.rawQuery(sql, selectionArgs);
    }
    
    /**
     * 根据条件查询出一条记录
     * 
     * @param id id值
     * @return 返回book对象
     */
    public BookRecord findByBookId(final String id)
    {
        String selectSql = "select * from "
                + TABLE_NAME + " where "
                + BOOK_ID + " = ?";
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectSql, new String[] { id });
        // When no row has the id, the method returns null after closing both the cursor and the
        // database.
        if (cursor.getCount() == 0)
        {
            cursor.close();
            db.close();
            
            return null;
        }
        // Only the first matching row is read. BOOK_ID is not unique in the schema (the primary
        // key is _id), so any further rows with the same id are ignored.
        cursor.moveToFirst();
        BookRecord book = new BookRecord();
        final int chapterNameIndex = cursor
                .getColumnIndex(CHAPTER_NAME);
        final int readPercentIndex = cursor
                .getColumnIndex(READ_PERCENT);
        final int firstChapterIdIndex = cursor
                .getColumnIndex(FIRST_CHAPTER_ID);
        final int secondChapterIdIndex = cursor
                .getColumnIndex(SECOND_CHAPTER_ID);
        // These two columns hold theme and brightness, as written by the save and update methods.
        // They are nullable, and a NULL reads as 0 here.
        int firstChapterId = cursor.getInt(firstChapterIdIndex);
        int secondChapterId = cursor.getInt(secondChapterIdIndex);
        book.setTheme(firstChapterId);
        book.setBrightness(secondChapterId);

        final int pageFirstIndex = cursor
                .getColumnIndex(PAGE_FIRST);
        final int pageIdxIndex = cursor
                .getColumnIndex(PAGE_INDEX);
        int pageFirst = cursor.getInt(pageFirstIndex);
        int pageIdx = cursor.getInt(pageIdxIndex);
        book.setReadMode(pageFirst);
        book.setOffset(pageIdx);
        
        String chapterName = cursor.getString(chapterNameIndex);
        String readPercent = cursor.getString(readPercentIndex);
        book.setCoverPath(chapterName);
        // Progress was stored as text by concatenating a float, so 0.25f became "0.25", and it is
        // parsed back here. A value that is not numeric makes the Float constructor throw
        // NumberFormatException.
        book.setProgress((new Float(readPercent)).floatValue());
        // The book id is taken from the argument, not from the row, so id must be a decimal
        // integer string or the Integer constructor throws.
        book.setBookId((new Integer(id)).intValue());
        cursor.close();
        db.close();
        return book;
    }
    
    /**
     * 创建表
     */
    public void createTable()
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Because of "if not exists", repeated calls leave an existing table and its rows
        // untouched.
        db.execSQL(CREATE_TABLE_SQL);
        db.close();
    }
    
    /**
     * 保存记录
     * 
     * @param rec 书籍记录
     */
    public void saveBookmark(final BookRecord rec)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // The type is read from the record's line-spacing value and stored in the field. This also
        // changes which branch later updateBookmark calls on this instance take.
        bookType = rec.getLineSpacing();
        // Type 3 writes every column, including the path, font size and page count.
        if (bookType == 3)
        {// 内置书籍
            cv.put(BOOK_ID, rec.getBookId());
            cv.put(BOOK_PATH, rec.getBookName());
            cv.put(PAGE_INDEX, rec.getOffset());
            cv.put(CHAPTER_ORDER_INDEX,
                    rec.getFontSize());
            cv.put(TYPE, rec.getLineSpacing());
            cv.put(BOOK_INDEX, rec.getPageCount());
            cv.put(CHAPTER_NAME, rec.getCoverPath());
            cv.put(READ_PERCENT, rec.getProgress()
                    + "");
            cv.put(PAGE_FIRST, rec.getReadMode());
            cv.put(FIRST_CHAPTER_ID, rec.getTheme());
            cv.put(SECOND_CHAPTER_ID, rec.getBrightness());
        }
        else if (bookType == 4)
        {// 在线书籍非整本
            // Type 4 omits BOOK_PATH, CHAPTER_ORDER_INDEX and BOOK_INDEX, so those columns stay
            // NULL in the new row.
            cv.put(BOOK_ID, rec.getBookId());
            cv.put(PAGE_INDEX, rec.getOffset());
            cv.put(TYPE, rec.getLineSpacing());
            cv.put(CHAPTER_NAME, rec.getCoverPath());
            cv.put(READ_PERCENT, rec.getProgress()
                    + "");            
            cv.put(PAGE_FIRST, rec.getReadMode());
            cv.put(FIRST_CHAPTER_ID,rec.getTheme());
            cv.put(SECOND_CHAPTER_ID, rec.getBrightness());
        }
        else if(bookType == 5)
        {//包書保存
            // Type 5 stores the path but omits CHAPTER_ORDER_INDEX and BOOK_INDEX.
            cv.put(BOOK_ID, rec.getBookId());
            cv.put(BOOK_PATH, rec.getBookName());
            Log.v("debug", "pack save path = "+rec.getBookName());
            cv.put(PAGE_INDEX, rec.getOffset());
            cv.put(TYPE, rec.getLineSpacing());
            cv.put(CHAPTER_NAME, rec.getCoverPath());
            cv.put(READ_PERCENT, rec.getProgress()
                    + "");            
            cv.put(PAGE_FIRST, rec.getReadMode());
            cv.put(FIRST_CHAPTER_ID, rec.getTheme());
            cv.put(SECOND_CHAPTER_ID, rec.getBrightness());
        }
        // No existing row is looked for first, so saving the same book twice gives two rows.
        // Readers take only the first row the query returns, and deleteBookmark removes them all.
        db.insert(TABLE_NAME, null, cv); 
        db.close();
    }
    
    /**
     * 读取Bookmark记录
     * 
     * @param id book id
     * @return BookMark
     */
    public BookRecord loadBookmark(final String id)
    {
        BookRecord book = null;
        String selectSql = "select * from "
                + TABLE_NAME + " where "
                + BOOK_ID + " = ?";
        // loadBookmark first checks that the table exists. If it is missing, or no row matches,
        // the method returns null without throwing.
        if (hasTable())
        {
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectSql, new String[] { id });
            if (cursor.getCount() == 0)
            {
                cursor.close();
                db.close();
            }
            else
            {
                // Unlike findByBookId, this method does not set offset or book id on the record.
                // Only cover path, progress, read mode, theme and brightness are filled.
                cursor.moveToFirst();
                book = new BookRecord();
                final int chapterNameIndex = cursor
                        .getColumnIndex(CHAPTER_NAME);
                final int readPercentIndex = cursor
                        .getColumnIndex(READ_PERCENT);
                final int pageFirstIndex = cursor
                        .getColumnIndex(PAGE_FIRST);
                final int firstChapterIdIndex = cursor
                        .getColumnIndex(FIRST_CHAPTER_ID);
                final int secondChapterIdIndex = cursor
                        .getColumnIndex(SECOND_CHAPTER_ID);
                String chapterName = cursor.getString(chapterNameIndex);
                String readPercent = cursor.getString(readPercentIndex);
                int pageFirst = cursor.getInt(pageFirstIndex);
                int firstChapterId = cursor.getInt(firstChapterIdIndex);
                int secondChapterId = cursor.getInt(secondChapterIdIndex);
                book.setCoverPath(chapterName);
                book.setProgress((new Float(readPercent)).floatValue());
                book.setReadMode(pageFirst);
                book.setTheme(firstChapterId);
                book.setBrightness(secondChapterId);
                cursor.close();
                db.close();
            }
        }
        return book;
    }
    
    /**
     * 移除Bookmark
     * 
     * @param id book id
     * @return 0表示失败 1表示成功
     */
    public int deleteBookmark(final String id)
    {
        final SQLiteDatabase db = helper.getWritableDatabase();
        // Every row with this id is removed in one statement. The count returned is the number of
        // rows deleted, which can exceed 1 after duplicate saves.
        int result = db.delete(TABLE_NAME,
                BOOK_ID + " = ?", new String[] { id });
        db.close();
        return result;
    }
    
    /**
     * 关闭db
     */
    public void close()
    {
        // This affects only the handle opened by query. The other methods close their own handles
        // before they return.
        if (db != null && db.isOpen())
        {
            db.close();
        }
    }
    
    /** 判断某张表是否存在
     * @return 
     */
    public boolean hasTable()
    {
        boolean haveTable = false;
        SQLiteDatabase checkDb = null;
        Cursor cursor =null;
        try
        {
            checkDb = helper.getReadableDatabase();
            // The query counts sqlite_master entries of type table with this constant name, giving
            // 0 or 1. Any count above zero means the table exists.
            String sql = "select count(*) as c from Sqlite_master  where type ='table' and name ='"
                    + TABLE_NAME.trim() + "' ";
            cursor = checkDb.rawQuery(sql, null);
            if (cursor.moveToNext())
            {
                int count = cursor.getInt(0);
                if (count > 0)
                {
                    haveTable = true;
                }
            }
        }
        catch(Exception e)
        {
            // Any exception while checking reports the table as absent. The finally block still
            // runs before the method returns.
            return haveTable;
        }
        finally{
            cursor.close();
            checkDb.close();
        }
        return haveTable;
    }
    
}
