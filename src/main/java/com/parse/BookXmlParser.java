/*
 * Pull-parses book XML into BookInfo objects. parseBookXml and parseBookInfo read a String and
 * send each start tag to parseBookField, which fills the field matching that tag. Both stop once
 * the closing bookinfo tag is seen. parseBookId reads a UTF-8 stream and returns only the text of
 * the first bookid element. Parse errors are caught and printed, so callers get a partly filled
 * object or null instead of an exception.
 */
package com.parse;

import android.util.Log;
import android.util.Xml;

import com.dralafen.BookInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * xml解析
 *
 */
public final class BookXmlParser
{

  /**
   * Never returns null: a fresh BookInfo comes back even for empty or unparsable input, holding
   * whatever fields were set before an error.
   */
  public static BookInfo parseBookXml(String bookXml)
  {
    BookInfo book = new BookInfo();
    // 获取XmlPullParser解析器
    XmlPullParser parser = Xml.newPullParser();
    int eventType;
    try
    {
      // 为Pull解析器设置要解析的XML数据
      parser.setInput(new StringReader(bookXml));
      eventType = parser.getEventType();
      boolean outloop = false;
      while (eventType != XmlPullParser.END_DOCUMENT && !outloop)
      {
        switch (eventType)
        { // 判断当前事件是否是标签元素开始事件
          case XmlPullParser.START_DOCUMENT:
            break;
          case XmlPullParser.START_TAG:
            String parStartName = parser.getName();
            book = parseBookField(parser, parStartName, book);
            break;
          case XmlPullParser.END_TAG: // 判断当前事件是否是标签元素结束事件
            String parEndName = parser.getName();
            Log.v("aone3", "parEndName = " + parEndName);
            if (parEndName.equalsIgnoreCase("bookinfo"))
              if (book != null) outloop = true;
            break;
          default:
            break;
        }
        eventType = parser.next(); // 进入下一个元素并触发相应事件
        // The flag is checked after next(), so the loop ends right after the closing bookinfo tag
        // and ignores any content that follows it.
        if (outloop) eventType = XmlPullParser.END_DOCUMENT;
        Log.e("aone1", "enentType = " + eventType);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return book;
  }

  // 为BookInfo对象赋值
  private static BookInfo parseBookField(XmlPullParser parser, String temp, BookInfo book) throws IOException, XmlPullParserException
  {
    // Each branch calls nextText, which leaves the parser on the element's end tag, so the
    // caller's next() moves past that element; unknown tags set nothing.
    String s, dic;
    // 判断当前元素是否是<bookinfo>元素
    if ("bookinfo".equals(temp))
    {
      // A bookinfo start tag replaces the object, so any fields set before it are dropped.
      book = new BookInfo();
    }
    else if ("bookid".equals(temp))
    {
      s = parser.nextText();
      Log.e("aone3", "bookId = " + s);
      // A non-integer value makes new Integer throw NumberFormatException, which ends the whole
      // parse in the caller's catch.
      book.setId(new Integer(s).intValue());
    }
    else if ("bookimg".equals(temp))
    {
      s = parser.nextText();
      Log.e("aone3", "bookImg = " + s);
      book.setBookPath(s);
    }
    else if ("bookname".equals(temp))
    {
      s = parser.nextText();
      Log.e("aone3", "bookname = " + s);
      book.setTitle(s);
    }
    else if ("ChapterCount".equalsIgnoreCase(temp))
    {
      // Only this tag is matched ignoring case; every other tag name must match exactly.
      s = parser.nextText();
      Log.e("aone3", "ChapterCount" + s);
      // Tags map onto setters as written here and below: ChapterCount to status, isDone to chapter
      // count, author to cover URL, lastupdate to page count, updatelogo to publisher and booktype
      // to author.
      book.setStatus(new Integer(s).intValue());
    }
    else if ("isDone".equals(temp))
    {
      s = parser.nextText();
      Log.e("aone3", "isDone = " + s);
      book.setChapterCount(new Integer(s).intValue());
    }
    else if ("author".equals(temp))
    {
      s = parser.nextText();
      Log.e("aone3", "author = " + s);
      book.setCoverUrl(s);
    }
    else if ("lastupdate".equals(temp))
    {
      s = parser.nextText();
      Log.e("aone3", "lastupdate = " + s);
      book.setPageCount(new Integer(s).intValue());
    }
    else if ("desc".equals(temp))
    {
      s = parser.nextText();
      Log.e("aone3", "desc = " + s);
      book.setDescription(s);
    }
    else if ("updatelogo".equals(temp))
    {
      s = parser.nextText();
      Log.e("aone3", "updateLogo = " + s);
      book.setPublisher(s);
    }
    else if ("booktype".equals(temp))
    {
      dic = parser.nextText();
      Log.e("aone3", "booktype = " + dic);
      book.setAuthor(dic);
    }
    return book;
  }

  /**
   * Returns the raw text of the first bookid element, or null when none occurs or reading fails;
   * later elements are not read.
   */
  public static String parseBookId(InputStream input)
  {
    String bookId = null;
    XmlPullParser xmlPull = Xml.newPullParser();
    try
    {
      xmlPull.setInput(input, "UTF-8");
      int next = xmlPull.getEventType();
      while (next != XmlPullParser.END_DOCUMENT)
      {
        switch (next)
        {
          case XmlPullParser.START_TAG:
            String tag = xmlPull.getName();
            Log.e("debug", "tag =" + tag);
            if ("bookid".equals(tag)) return xmlPull.nextText();
            break;
          default:
            break;
        }
        next = xmlPull.next();
        Log.e("aone1", "enentType = " + next);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return bookId;
  }

  public static BookInfo parseBookInfo(String input)
  {
    BookInfo book = new BookInfo();
    XmlPullParser xmlPull = Xml.newPullParser();
    try
    {
      xmlPull.setInput(new StringReader(input));
      int next = xmlPull.getEventType();
      boolean finish = false;
      while (next != XmlPullParser.END_DOCUMENT)
      {
        switch (next)
        {
          case XmlPullParser.START_TAG:
            String tag = xmlPull.getName();
            book = parseBookField(xmlPull, tag, book);
            break;
          case XmlPullParser.END_TAG:
            String end = xmlPull.getName();
            Log.v("aone3", "parEndName = " + end);
            if (end.equalsIgnoreCase("bookinfo"))
              if (book != null) finish = true;
            break;
          default:
            break;
        }
        next = xmlPull.next();
        if (finish) next = XmlPullParser.END_DOCUMENT;
        Log.e("aone1", "enentType = " + next);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return book;
  }

}
