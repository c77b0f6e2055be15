/*
 * Reads and rewrites .ekd book files, laid out as a 4-byte magic, a length-prefixed info block, a
 * length-prefixed order block, then chapter records, each a length-prefixed header followed by a
 * length-prefixed content. One instance wraps a single input stream opened at construction, and
 * rebuildWithChapters walks it forward once, tracking the byte position in offset while
 * readChapterInfo pulls headers from that same stream. The static methods open their own streams:
 * readChapterName parses the info block, and saveOffsetsToDb stores each chapter record's byte
 * position in a ChapterDb table.
 */
package com.dralafen;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.lantarel.shelf.ChapterStateHolder;
import com.db.ChapterDb;
import com.parse.BookXmlParser;
import com.parse.StreamUtil;
import com.zalneren.FileStorage;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class ChapterFile {
    /**
     * Opened once by the constructor and never rewound, so an instance supports one forward pass;
     * if the file is missing it stays null, the first read in rebuildWithChapters throws into its
     * catch, and null is returned.
     */
    private DataInputStream stream;
    /**
     * Count of bytes consumed from stream so far; copyChunk ranges start here, so it must equal
     * the stream position exactly.
     */
    private int offset = 0;
    public ChapterFile(File file)
    {
        try {
            stream = new DataInputStream(new FileInputStream(file));
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one header in this order: reactLen int, index int, money flag, content flag,
     * updateTime int, name length int, name bytes, chapter id int, zip mode byte, encrypt mode
     * byte. Any exception, including the length guard, yields null; the name is decoded with the
     * platform default charset.
     */
    private ChapterHeader readChapterInfo() {
        ChapterHeader chapterHdr = null;
        try {
            chapterHdr = new ChapterHeader();
            int reactLen = stream.readInt();
            int id = stream.readInt();
            Log.v("chapter", "index =" + reactLen + "id = " + id);
            chapterHdr.setReactLen(reactLen);
            chapterHdr.setIndex(id);
            chapterHdr.setMoney(stream.readBoolean());
            chapterHdr.setContent(stream.readBoolean());
            chapterHdr.setUpdateTime(stream.readInt());
            int chpNameLen = stream.readInt();
            // Rejects a negative length or one larger than the bytes left before allocating, so a
            // corrupt field cannot request a huge array.
            if(chpNameLen < 0 || chpNameLen > stream.available())
                throw new IOException("invalid chapter name length: " + chpNameLen);
            byte chpName[] = new byte[chpNameLen];
            stream.read(chpName);
            chapterHdr.setChapterName(new String(chpName));
            // chapter id, zip mode and encrypt mode are kept, so a rebuilt header writes them back
            chapterHdr.setChapterId(stream.readInt());
            chapterHdr.setZipMode(stream.readByte());
            chapterHdr.setEncryptMode(stream.readByte());
        }
        catch (Exception ex) {
            chapterHdr = null;
        }
        return chapterHdr;
    }

    /**
     * For each holder, copies the bytes up to its end, rewrites that chapter's header with the
     * content flag cleared, and drops its content. The rest of the file is then copied, and the
     * result replaces srcFile at the same path. Holders are taken in the order of their ends,
     * whatever order the list was ticked in. Returns null if anything throws, and srcFile is then
     * left as it was.
     */
    public final File rebuildWithChapters(File srcFile, ArrayList chapterStateHolders, String bookPath, String bookId) {
        File file = null;
        try {
            // Taken before any read, this is the full remaining length of the file; the tail copy
            // after the loop runs up to it.
            int allLen = stream.available();
            Log.v("demo", "allLen = " + allLen);
            // Ascending end order is needed because the stream only moves forward; an end below
            // the current offset would give copyChunk a negative size and throw.
            Collections.sort(chapterStateHolders, new Comparator<ChapterStateHolder>() {
                public int compare(ChapterStateHolder a, ChapterStateHolder b) {
                    return a.end - b.end;
                }
            });
            // Every write appends, so a temp file left by a rebuild that failed goes first.
            FileStorage.getOrCreateFile(bookPath, bookId).delete();
            int i = 0;
            while(i < chapterStateHolders.size()) {
                // Each end must be the byte position of a chapter record's header length field,
                // since the code reads that length right there.
                int offset = ((ChapterStateHolder)chapterStateHolders.get(i)).end;
                Log.v("chapter", "offset = " + offset);
                copyChunk(this.offset, offset, bookPath, this.stream, bookId);
                this.offset = offset;
                int hdrLen = stream.readInt();
                Log.v("chapter", "read chapterInfoLen =" + hdrLen);
                ChapterHeader chapterHeader = readChapterInfo();
                // The +4 covers the header length int itself. Example: end 1000 and header length
                // 30 move offset to 1034.
                this.offset = this.offset + hdrLen + 4;
                chapterHeader.setContent(false);
                // The original header length is written back; the rebuilt header keeps the same
                // fields in the same order, with only the content flag changed.
                FileStorage.writeInt(bookPath, bookId, hdrLen);
                String status = Environment.getExternalStorageState();
                // The header bytes are written only when external storage is mounted; the length
                // before them and the zero content length after them are written either way.
                if(status.equals("mounted")) {
                    try {
                        File sdCardDir = Environment.getExternalStorageDirectory();
                        File fileDir = new File(sdCardDir.getAbsolutePath() + File.separator + bookId);
                        if(!fileDir.exists())
                            fileDir.mkdir();
                        // The header goes to bookPath inside a folder named by bookId under
                        // external storage, opened in append mode so it lands after any bytes
                        // already in that file.
                        File chapterFile = new File((new StringBuilder()).append(fileDir).append(File.separator).append(bookPath).toString());
                        if(!chapterFile.exists())
                            chapterFile.createNewFile();
                        FileOutputStream fos = new FileOutputStream(chapterFile, true);
                        DataOutputStream dos = new DataOutputStream(fos);
                        dos.writeInt(chapterHeader.getReactLen());
                        dos.writeInt(chapterHeader.getIndex());
                        dos.writeBoolean(chapterHeader.isMoney());
                        dos.writeBoolean(chapterHeader.isContent());
                        dos.writeInt(chapterHeader.getUpdateTime());
                        String chapterName = chapterHeader.getChapterName();
                        byte name[] = chapterName.getBytes();
                        dos.writeInt(name.length);
                        dos.write(name);
                        // Chapter id, zip mode and encrypt mode as readChapterInfo read them.
                        dos.writeInt(chapterHeader.getChapterId());
                        dos.writeByte(chapterHeader.getZipMode());
                        dos.writeByte(chapterHeader.getEncryptMode());
                        dos.close();
                        fos.close();
                    }
                    catch (Exception e) {
                        // A header that is not written fails the rebuild.
                        throw e;
                    }
                }
                // A zero content length keeps the record well formed with no content;
                // EkdInfoReader and saveOffsetsToDb read a zero length as a chapter with its money
                // flag cleared.
                FileStorage.writeInt(bookPath, bookId, 0);
                int chapterLen = stream.readInt();
                stream.skip(chapterLen);
                // Continuing the example, content length 500 moves offset from 1034 to 1538, the
                // start of the next record.
                this.offset = this.offset + chapterLen + 4;
                i++;
            }
            // The loop's local offset is out of scope here, so this is the field: it copies
            // everything after the last handled record, or the whole file when the list is empty.
            copyChunk(offset, allLen, bookPath, this.stream, bookId);
            File tmpFile = FileStorage.getOrCreateFile(bookPath, bookId);
            String srcFilePath = srcFile.getAbsolutePath();
            // The rename replaces the source with the rebuilt temp file under the original path,
            // so the source stays when it fails.
            File newFile = new File(srcFilePath);
            if(!tmpFile.renameTo(newFile))
                throw new IOException("cannot replace " + srcFilePath);
            file = newFile;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Copies endPos - startPos bytes in 50,000-byte pieces. For example, 120,000 bytes go as two
     * full pieces plus a 20,000-byte remainder. Exactly 50,000 bytes take the single-array branch.
     * A negative size or a short read throws to the caller. Returns the stream it was given.
     */
    private static DataInputStream copyChunk(int startPos, int endPos, String bookPath, DataInputStream stream, String bookid) throws IOException {
        Log.v("http", "startPos = " + startPos + "endPos = " + endPos);
        try {
            int chunk_size = endPos - startPos;
            int max_size = 50 * 1000;
            if(chunk_size > max_size) {
                Log.v("http", ">");
                int times = chunk_size / max_size;
                int chunk_last = chunk_size % max_size;
                for(int i = 0; i < times; i++) {
                    byte data50k[] = new byte[max_size];
                    stream.readFully(data50k);
                    FileStorage.writeBytes(bookPath, bookid, data50k);
                }
                byte chunkLastData[] = new byte[chunk_last];
                stream.readFully(chunkLastData);
                FileStorage.writeBytes(bookPath, bookid, chunkLastData);
            } else {
                Log.v("http", "<");
                // Equal start and end give a zero-length array, so nothing is written.
                byte data[] = new byte[chunk_size];
                stream.readFully(data);
                FileStorage.writeBytes(bookPath, bookid, data);
            }
        }
        catch (Exception e) {
            throw e;
        }
        return stream;
    }

    /**
     * Returns what BookXmlParser.parseBookId yields from the info block, or null when the magic
     * does not match or any read or parse throws.
     */
    public static String readChapterName(File file) {
        String chapterName = null;
        DataInputStream stream;
        try {
            stream = new DataInputStream(new FileInputStream(file));
            stream.available();
            if(FileMagic.hasMagic(stream)) {
                int infolen = stream.readInt();
                // Same guard as in readChapterInfo: the length must fit in the bytes left in the
                // file.
                if(infolen < 0 || infolen > stream.available())
                    throw new IOException("invalid info length: " + infolen);
                byte infoByte[] = new byte[infolen];
                stream.read(infoByte);
                chapterName = BookXmlParser.parseBookId(new ByteArrayInputStream(infoByte));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return chapterName;
    }

    /**
     * Walks every chapter record and inserts one ChapterDb row per record into the table for this
     * book id, creating the table first if needed. Rows inserted before an exception stay in the
     * table. The book id must parse as an integer, or the Integer constructor throws before the
     * try and the exception reaches the caller.
     */
    public static void saveOffsetsToDb(File file, String bookId, Context context) {
        Log.v("chapter", "saveChapterFileOffsetIntoDB()...");
        DataInputStream stream;
        ChapterDb chapterDB = new ChapterDb(context, new Integer(bookId));
        if(!chapterDB.tableExists())
            chapterDB.createTable();
        try {
            stream = new DataInputStream(new FileInputStream(file));
            int allen = stream.available();
            if(FileMagic.hasMagic(stream)) {
                int infolen = stream.readInt();
                stream.skip(infolen);
                int chapterOrdersize = stream.readInt();
                stream.skip(chapterOrdersize);
                // magic, info length and order length fields precede the chapter records
                int curlen = 4 + 4 + 4 + infolen + chapterOrdersize;
                while(curlen < allen) {
                    // A fresh list per record serves only as the ChapterInfo constructor argument;
                    // rows go to the database one at a time.
                    ChapterList chapterList = new ChapterList();
                    ChapterInfo chapterInfo = new ChapterInfo(chapterList);
                    int chapterInfoLen = stream.readInt();
                    Log.v("chapter", "chapterInfoLen = " + chapterInfoLen);
                    int chapterIndex = stream.readInt();
                    Log.v("chapter", "index = " + chapterIndex);
                    int chapterId = stream.readInt();
                    Log.v("chapter", "id = " + chapterId);
                    boolean chapterIsMoney = stream.readBoolean();
                    Log.v("chapter", "isMoney = " + chapterIsMoney);
                    boolean chapterIsContent = stream.readBoolean();
                    Log.v("chapter", "isContent = " + chapterIsContent);
                    int updateTime = stream.readInt();
                    Log.v("chapter", "updateTime = " + updateTime);
                    String chpName = StreamUtil.readString(stream);
                    Log.v("chapter", "chpName = " + chpName);
                    int chapterReactLen = stream.readInt();
                    Log.v("chapter", "reactLen = " + chapterReactLen);
                    byte chapterZipMode = stream.readByte();
                    Log.v("chapter", "zipMode = " + chapterZipMode);
                    byte chapterEncryptMode = stream.readByte();
                    Log.v("chapter", "encryptMode = " + chapterEncryptMode);

                    chapterInfo.setIndex(chapterId);
                    chapterInfo.setChapterOrder(chapterIndex);
                    chapterInfo.setContent(chapterIsMoney);
                    chapterInfo.setMoney(chapterIsContent);
                    chapterInfo.setUpdateTime(updateTime);
                    chapterInfo.setChapterName(chpName);
                    chapterInfo.setZipMode(chapterZipMode);
                    chapterInfo.setEncryptMode(chapterEncryptMode);

                    // The stored chapter id is the byte position of this record's header length
                    // field, 132 for the first record in the example above.
                    chapterInfo.setChapterId(curlen);
                    chapterList.addChapter(chapterInfo);
                    chapterList.addOrder(chapterIndex);
                    // curlen advances by the declared header length plus 4, not by the bytes
                    // actually read, so the two stay in step only while the fields read add up to
                    // chapterInfoLen.
                    curlen = (curlen + (chapterInfoLen + 4));
                    int chapterContentLen = stream.readInt();
                    if(chapterContentLen == 0)
                        chapterInfo.setMoney(false);
                    stream.skip(chapterContentLen);
                    // Continuing the example, a 40-byte header and 500-byte content take curlen
                    // from 132 to 176 and then to 680, the next record.
                    curlen = (curlen + (chapterContentLen + 4));

                    chapterDB.insertChapter(chapterInfo);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
