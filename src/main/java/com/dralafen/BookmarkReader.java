/*
 * Loads the saved reading position for one book from the ekd_bookmark table, matching its bookPath
 * column against the given file name. When the table is missing it is created and null is
 * returned; a null cursor or no matching row also gives null. Only the first matching row is read,
 * and its columns are copied into BookRecord setters whose names differ from the columns, as
 * mapped below.
 */
package com.dralafen;

import android.database.Cursor;

import com.db.BookmarkDb;
import com.zalratec.BookRecord;

public final class BookmarkReader {
    public static BookRecord readBookmark(String fileName, BookmarkDb db) {
        BookRecord result = null;
        BookRecord br = new BookRecord();
        br.setBookName(fileName);
        String args[] = {fileName};
        boolean isHasTable = db.hasTable();
        if(!isHasTable)
            db.createTable();
        else {
            String sql = "select * from ekd_bookmark where bookPath = ?";
            Cursor cur = db.query(sql, args);
            if(cur != null) {
                if(cur.getCount() != 0) {
                    cur.moveToFirst();
                    br.setLineSpacing(cur.getInt(cur.getColumnIndex("type")));
                    int pageIndex = cur.getColumnIndex("pageIdx");
                    int chapterOrderIndex = cur.getColumnIndex("chpOrderIdx");
                    int bookIndex = cur.getColumnIndex("bookIndex");
                    int pageFirst = cur.getColumnIndex("pageFirst");
                    int firstChpId = cur.getColumnIndex("firstChapterId");
                    int secondChpId = cur.getColumnIndex("secondChapterId");
                    int pageIdx = cur.getInt(pageIndex);
                    int chapterOrderIdx = cur.getInt(chapterOrderIndex);
                    int bookIdx = cur.getInt(bookIndex);
                    int isFirstPage = cur.getInt(pageFirst);
                    int firstChapterId = cur.getInt(firstChpId);
                    int secondChapterId = cur.getInt(secondChpId);
                    // Column to setter: chpOrderIdx to setFontSize, pageIdx to setOffset,
                    // pageFirst to setReadMode, bookIndex to setPageCount, firstChapterId to
                    // setTheme, secondChapterId to setBrightness; type went to setLineSpacing
                    // above.
                    br.setFontSize(chapterOrderIdx);
                    br.setOffset(pageIdx);
                    br.setReadMode(isFirstPage);
                    br.setPageCount(bookIdx);
                    br.setTheme(firstChapterId);
                    br.setBrightness(secondChapterId);
                    result = br;
                }
                cur.close();
            }
        }
        return result;
    }
}
