/*
 * Parses a .ekd file into a ChapterList and, the first time a book is read, also fills its
 * ChapterDb table. The book id is the file name up to its first dot, so "123.ekd" gives 123; a
 * name with no dot or a non-numeric id throws before the try and reaches the caller. Records are
 * walked as in ChapterFile.saveOffsetsToDb, each ChapterInfo getting the record's byte position as
 * its id, and the order list is sorted at the end.
 */
package com.dralafen;

import android.content.Context;
import android.util.Log;

import com.db.ChapterDb;
import com.parse.StreamUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public final class EkdInfoReader {
    public static ChapterList readEkdInfo(Context context, File ekdFile) {
        Log.v("db", "ekdInfoReader saveChapterFileOffsetIntoDB");
        String fileName = ekdFile.getName();
        String bookId = fileName.substring(0, fileName.indexOf("."));
        ChapterDb chapterDB = new ChapterDb(context, new Integer(bookId));
        // Checked before createTable so rows are inserted only when the table did not exist yet;
        // reading the same book again keeps its earlier rows and adds no duplicates.
        boolean isHasTable = chapterDB.tableExists();
        chapterDB.createTable();
        ChapterList chapterList = new ChapterList();
        DataInputStream stream;
        try {
            stream = new DataInputStream(new FileInputStream(ekdFile));
            int allen = stream.available();
            if(FileMagic.hasMagic(stream)) {
                int infolen = stream.readInt();
                stream.skip(infolen);
                int chapterOrdersize = stream.readInt();
                stream.skip(chapterOrdersize);
                // magic, info length and order length fields precede the chapter records
                int curlen = 4 + 4 + 4 + infolen + chapterOrdersize;
                while(curlen < allen) {
                    ChapterInfo chapterInfo = new ChapterInfo(chapterList);
                    int chapterInfoLen = stream.readInt();
                    int chapterIndex = stream.readInt();
                    int chapterId = stream.readInt();
                    boolean chapterIsMoney = stream.readBoolean();
                    boolean chapterIsContent = stream.readBoolean();
                    int updateTime = stream.readInt();
                    String chpName = StreamUtil.readString(stream);
                    chapterInfo.setReactLen(stream.readInt());
                    chapterInfo.setZipMode(stream.readByte());
                    chapterInfo.setEncryptMode(stream.readByte());

                    chapterInfo.setIndex(chapterId);
                    chapterInfo.setChapterOrder(chapterIndex);
                    chapterInfo.setContent(chapterIsMoney);
                    chapterInfo.setMoney(chapterIsContent);
                    chapterInfo.setUpdateTime(updateTime);
                    chapterInfo.setChapterName(chpName);

                    chapterInfo.setChapterId(curlen);
                    chapterList.addChapter(chapterInfo);
                    chapterList.addOrder(chapterIndex);
                    curlen = (curlen + (chapterInfoLen + 4));
                    int chapterContentLen = stream.readInt();
                    if(chapterContentLen == 0)
                        chapterInfo.setMoney(false);
                    stream.skip(chapterContentLen);
                    curlen = (curlen + (chapterContentLen + 4));
                    if(!isHasTable)
                        chapterDB.insertChapter(chapterInfo);
                }
                // Reached only when the loop ends normally; an exception mid-file returns the
                // chapters read so far with their orders unsorted.
                chapterList.sortOrders();
            } else {
                // Null means the magic did not match; an empty list means the magic matched but no
                // records followed.
                chapterList = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return chapterList;
    }
}
