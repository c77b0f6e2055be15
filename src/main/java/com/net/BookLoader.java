/*
 * Fetches book metadata over HTTP and saves catalog entries as local books with cover images. The
 * two fetch methods send a GET to the book-info URL plus an id and pass the response to
 * BookXmlParser. deliverBook builds a BookInfo from a catalog entry, gets cover bytes from
 * loadCoverBytes and inserts the book through the DAO. loadCoverBytes tries a cached file first,
 * then a download, then a cover drawn by loadImageBytes.
 */
package com.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.dralafen.BookCatalog;
import com.dralafen.BookInfo;
import com.db.BookDao;
import com.image.BitmapUtils;
import com.norvilor.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 获取网络数据
 *
 */
public final class BookLoader
{
  /**
   * Returns null if building the URL, connecting or parsing throws; the exception is only printed.
   */
  public static BookInfo fetchBookInfo(String id)
  {
    BookInfo book = null;
    try
    {
      URL url = new URL(AppUtils.bookInfoByIdUrl + id);
      Log.v("debug", "url = " + url.toString());
      HttpURLConnection coon = (HttpURLConnection) url.openConnection();
      coon.setRequestMethod("GET");
      book = BookXmlParser.parseBookInfo(BookSaver.getOkStream(coon));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return book;
  }

  /**
   * Gives -1 when the request or parsing fails.
   */
  public static int fetchChapterCount(String id)
  {
    int chapterCount = -1;
    try
    {
      URL url = new URL(AppUtils.bookInfoByIdUrl + id);
      Log.v("debug", "url = " + url.toString());
      HttpURLConnection coon = (HttpURLConnection) url.openConnection();
      coon.setRequestMethod("GET");
      chapterCount = BookXmlParser.parseChapterCount(BookSaver.getOkStream(coon));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return chapterCount;
  }

  /**
   * The catalog name is used as both the cover address and the book path, and the catalog url
   * becomes the title drawn on a generated cover.
   */
  public static void deliverBook(BookCatalog bookCatalog, BookDao bookDao, Context context)
  {
    BookInfo book = new BookInfo();
    book.setCoverUrl(bookCatalog.getCover());
    String imgUrl = bookCatalog.getName();
    Log.v("read", "imgUrl =" + imgUrl);
    book.setBookPath(imgUrl);
    book.setTitle(bookCatalog.getUrl());
    book.setId(bookCatalog.getCatalogId());
    book.setAuthor(bookCatalog.getSummary());
    book.setStatus(bookCatalog.getTotal());
    byte[] imgData = loadCoverBytes(context, imgUrl, bookCatalog.getUrl());
    Log.v("img", "5 data len = " + (imgData == null ? 0 : imgData.length));
    book.setImageData(imgData);
    book.setPageTotal(2);
    // The table is created before each insert so the insert has a table to write to.
    bookDao.createTable();
    bookDao.insertBook(book);
  }

  public static byte[] loadImageBytes(Context app, String bookname)
  {
    Bitmap original = BitmapUtils.loadRawBitmap(app);
    Bitmap bitmap = BitmapUtils.drawTextOnBitmap(original, bookname, 1.f);
    if (bitmap == null) return null;
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
    return baos.toByteArray();
  }

  public static byte[] loadCoverBytes(Context app, String imgUrl, String bookname)
  {
    byte[] imgData = null;
    File imgFile = null;
    // The placeholder image marker skips the cache and the download and returns a generated cover.
    if (imgUrl != null && imgUrl.contains("url=bookImage/noimg.jpg"))
    {
      return loadImageBytes(app, bookname);
    }
    if (imgUrl != null)
    {
      Log.v("img", "1 imgUrl = " + imgUrl);
      String imgName = AppUtils.extractLastSegment(imgUrl);
      imgFile = AppUtils.getExistingFile(AppUtils.imageDir, imgName);
    }
    try
    {
      if (imgFile != null)
      {
        Log.v("img", "2 imgfile in sdcard");
        InputStream is = new FileInputStream(imgFile);
        imgData = new byte[is.available()];
        is.read(imgData);
      }
      else
      {
        // 没有有效地址时直接使用生成的封面
        if (imgUrl != null && !imgUrl.endsWith("null") && !imgUrl.equals(""))
        {
          imgData = HttpFetcher.download(imgUrl);
          Log.v("img", "3 down img data len = " + (imgData == null ? 0 : imgData.length));
        }
      }
      // Also reached when the URL is null, empty or ends in null, because no download is tried
      // then; a generated cover fills the gap.
      if (imgData == null || imgData.length == 0)
      {
        Log.v("img", "4 ekd img file");
        imgData = loadImageBytes(app, bookname);
      }
    }
    catch (Exception e)
    {
      // An exception returns whatever was read so far, possibly null, with no generated fallback.
      e.printStackTrace();
    }
    return imgData;
  }

}
