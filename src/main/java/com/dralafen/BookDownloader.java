package com.dralafen;

import android.content.Context;
import android.util.Log;

import com.net.BookLoader;
import com.parse.BookXmlParser;
import com.zalratec.ErrorType;
import com.zalneren.FileStorage;
import com.norvilor.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public final class BookDownloader {
    private BookInfo bookInfo = null;
    private int chapterIndex = 0;
    /**
     * GETs the chapter list for bookId. A non-200 response or any exception sets
     * ErrorType.network and returns null. The flag is never cleared here.
     */
    public static BookCatalog fetchBook(String bookId) {
        BookCatalog bookCatalog = null;
        HttpURLConnection c;
        URL u;
        try {
            u = new URL((new StringBuilder(String.valueOf(AppUtils.chapterListByBookUrl))).append(bookId).toString());
            c = (HttpURLConnection)u.openConnection();
            c.setRequestMethod("GET");
            int nResponseCode = c.getResponseCode();
            Log.v("http", (new StringBuilder("nResponseCode = ")).append(nResponseCode).toString());
            if(nResponseCode == 200) {
                Log.v("cmd", (new StringBuilder("nResponseCode = ")).append(nResponseCode).toString());
                bookCatalog = com.net.BookXmlParser.parseChapterIds(c.getInputStream());
            } else {
                ErrorType.network = true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            bookCatalog = null;
            ErrorType.network = true;
        }
        return bookCatalog;
    }

    /**
     * Builds <bookId>.ekd in this order: magic, info length, info XML bytes, image length, image
     * bytes. The readers skip the second length-prefixed block as their order section, so the
     * order must stay. Nothing is written until the info and image are loaded; if a write
     * throws, the bytes already written stay in the file.
     */
    public final void saveBook(Context context, String bookPath, int bookId) {
        FileStorage.getFileInDir((new StringBuilder(String.valueOf(bookId))).append(".ekd").toString(), "ekoudai/collect");
        try {
            byte magic[] = new byte[4];
            magic[0] = FileMagic.MAGIC_0;
            magic[1] = FileMagic.MAGIC_1;
            magic[2] = FileMagic.MAGIC_2;
            magic[3] = FileMagic.MAGIC_3;
            URL url = new URL((new StringBuilder(String.valueOf(AppUtils.bookInfoByIdUrl))).append(bookId).toString());
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("GET");
            // openStream returns null on failure, which makes readBytes throw
            // NullPointerException, caught below.
            InputStream iStream = openStream(conn);
            byte buf[]  = readBytes(iStream);
            // The raw bytes are written to the file; UTF-8 decoding is only for parsing.
            bookInfo = BookXmlParser.parseBookInfo(new String(buf, "utf-8"));
            String fetchCoverURL = bookInfo.getBookPath();
            Log.v("debug", (new StringBuilder("url =")).append(fetchCoverURL).toString());
            byte imgData[] = BookLoader.loadCoverBytes(context, fetchCoverURL, bookInfo.getTitle());
            Log.v("debug", (new StringBuilder("1 imgdata  =")).append(imgData).toString());
            // Falls back to a title-based image when the cover URL yields nothing. If both return
            // null, nothing is written.
            if(imgData == null || imgData.length == 0)
                imgData = BookLoader.loadImageBytes(context, bookInfo.getTitle());
            if(imgData == null)
                throw new IOException("no cover image");
            Log.v("debug", (new StringBuilder("2 imgdata  =")).append(imgData).toString());
            bookInfo.setImageData(imgData);
            // buf.length counts raw bytes, so the length matches what is written next.
            FileStorage.writeBytesRange((new StringBuilder(String.valueOf(bookId))).append(".ekd").toString(), bookPath, magic, magic.length, true);
            FileStorage.writeInt((new StringBuilder(String.valueOf(bookId))).append(".ekd").toString(), bookPath, buf.length);
            FileStorage.writeBytesRange((new StringBuilder(String.valueOf(bookId))).append(".ekd").toString(), bookPath, buf, buf.length, true);
            FileStorage.writeInt((new StringBuilder(String.valueOf(bookId))).append(".ekd").toString(), bookPath,imgData.length);
            FileStorage.writeBytesRange((new StringBuilder(String.valueOf(bookId))).append(".ekd").toString(), bookPath, imgData, imgData.length, true);
            Log.v("test", "bookInfo over");
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.v("debug", (new StringBuilder("ekdSave exp = ")).append(e.getMessage()).toString());
        }
    }

    /**
     * Reads the stream to its end. Returns null if reading throws.
     */
    private static byte[] readBytes(InputStream stream) {
        byte[] bytes = null;
        try {
            bytes = com.net.HttpFetcher.readAllBytes(stream);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Returns the body stream only on HTTP 200, and null for any other code or error.
     */
    private static InputStream openStream(URLConnection conn) {
        InputStream result = null;
        try {
            int nResponseCode = ((HttpURLConnection)conn).getResponseCode();
            Log.v("http", (new StringBuilder("nResponseCode = ")).append(nResponseCode).toString());
            if(nResponseCode == 200) {
                Log.v("cmd", (new StringBuilder("nResponseCode = ")).append(nResponseCode).toString());
                result = conn.getInputStream();
            } else {
                result = null;
            }
        }
        catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * Requests a page of count entries starting at startIdx. Returns null on a non-200 response or
     * any error, without setting ErrorType.network.
     */
    public static ArrayList fetchBookList(int catalogId, int startIdx, int count) {
        ArrayList bookList = null;
        try {
            URL u = new URL((new StringBuilder(String.valueOf(AppUtils.chapterListByBookUrl))).append(catalogId)
                    .append("&startRecord=").append(startIdx).append("&recordCount=").append(count).toString());
            HttpURLConnection c = (HttpURLConnection)u.openConnection();
            c.setRequestMethod("GET");
            int nResponseCode = c.getResponseCode();
            Log.v("http", (new StringBuilder("nResponseCode = ")).append(nResponseCode).toString());
            if(nResponseCode == 200) {
                Log.v("cmd", (new StringBuilder("nResponseCode = ")).append(nResponseCode).toString());
                ChapterList chapterList = com.net.BookXmlParser.parseChapterList(c.getInputStream());
                bookList = chapterList.getChapters();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return bookList;
    }
}
