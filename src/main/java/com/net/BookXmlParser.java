/*
 * Turns XML streams into a two-id catalog, a chapter list, a book record or a chapter count, each
 * method building its own Android pull parser over UTF-8 input. All four walk the events in one
 * loop, pick child elements by tag name and read their text with nextText, which also moves the
 * parser past the matching end tag. Exceptions are caught and logged inside each method, and what
 * is returned then differs: partial results, null or -1.
 */
package com.net;

import android.util.Log;
import android.util.Xml;

import com.dralafen.BookCatalog;
import com.dralafen.BookInfo;
import com.dralafen.ChapterInfo;
import com.dralafen.ChapterList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;

/**
 * 书籍XML解析器
 */
public final class BookXmlParser {
	/**
	 * 解析章节id：读到两个id即返回；只读到一个时也返回，否则返回null
	 */
	public static BookCatalog parseChapterIds(InputStream inputStream) {
		XmlPullParser pullParser = Xml.newPullParser();
		String tag, text;
		int chapterId = -1, eventType;
		BookCatalog bk = null;
		try {
			pullParser.setInput(inputStream, "UTF-8");
			eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					bk = new BookCatalog();
					break;

				case XmlPullParser.START_TAG:
					tag = pullParser.getName();
					Log.v("debug", "tag = " + tag);
					if ("id".equals(tag)) {
						text = pullParser.nextText();
						Log.e("reader3", "chapter id = " + text);
						// An empty id element is recorded as -1 instead of failing the integer
						// parse.
						if (text.equals(""))
							chapterId = -1;
						else
							chapterId = new Integer(text).intValue();
						bk.chapters.add(chapterId);
						// Stops as soon as two ids are collected, so any later ids in the stream
						// are never read.
						if (bk.chapters.size() == 2) {
							return bk;
						}
					}
					break;
				}
				eventType = pullParser.next();
				Log.e("reader1", "enentType = " + eventType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reaching here means fewer than two ids were read, through the end of the stream or an
		// exception: zero ids gives null, one id returns the catalog.
		if (bk.chapters.size() != 1) {
			bk = null;
		}
		return bk;
	}

	public static ChapterList parseChapterList(InputStream inputStream) {
		XmlPullParser pullParser;
		String tag, text;
		int eventType;

		pullParser = Xml.newPullParser();

		String parEndName;
		ArrayList<ChapterInfo> listChp = null;
		ChapterInfo chp = null;
		ChapterList chpList = null;
		try {
			pullParser.setInput(inputStream, "UTF-8");

			eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					listChp = new ArrayList<ChapterInfo>();
					break;

				case XmlPullParser.START_TAG:
					tag = pullParser.getName();
					// Resetting listChp here means only chapters closed after the last chapterlist
					// tag end up in the result.
					if ("chapterlist".equals(tag)) {
						chpList = new ChapterList();
						listChp = new ArrayList<ChapterInfo>();
						break;
					}
					if ("chapter".equals(tag)) {
						// A chapter element before any chapterlist element makes requireNonNull
						// throw; the catch ends parsing and, with chpList still null, null is
						// returned.
						chp = new ChapterInfo(Objects.requireNonNull(chpList));
						break;
					}
					if ("id".equals(tag)) {
						text = pullParser.nextText();
						Log.e("reader3", "chapter id = " + text);
						// The id element sets the chapter's index field, with empty text mapped to
						// -1.
						if (text.equals(""))
							chp.setIndex(-1);
						else
							chp.setIndex(new Integer(text).intValue());
						break;
					}
					if ("index".equals(tag)) {
						text = pullParser.nextText();
						Log.e("reader3", "index = " + text);
						// The index value is stored on the chapter and also appended to the
						// list-wide order through addOrder.
						chp.setChapterOrder(new Integer(text).intValue());
						chpList.addOrder(new Integer(text).intValue());
						break;
					}
					if ("name".equals(tag)) {
						text = pullParser.nextText();
						Log.e("reader3", "chapter name = " + text);
						chp.setChapterName(text);
						break;
					}

					if ("ismoney".equals(tag)) {
						text = pullParser.nextText();
						Log.e("reader3", "chapter ismoney = " + text);
						chp.setMoneyFlag(text);
						break;
					}

					if ("iscontent".equals(tag)) {
						text = pullParser.nextText();
						Log.e("reader3", "chapter iscontent = " + text);
						chp.setContentFlag(text);
						break;
					}

					if ("updatetime".equals(tag)) {
						text = pullParser.nextText();
						Log.e("reader3", "chapter updatetime = " + text);
						// A fractional part is cut off before parsing, e.g. "1234.56" becomes
						// "1234"; a dot at position 0 is left in place and the parse then throws.
						int pos = text.indexOf(".");
						if (pos > 0)
							text = text.substring(0, pos);
						chp.setUpdateTime(new Integer(text).intValue());
						break;
					}

					if ("contentlength".equals(tag)) {
						text = pullParser.nextText();
						Log.e("reader3", "chapter rectLen = " + text);
						chp.setReactLen(Integer.parseInt(text));

						break;
					}
					if ("isgzip".equals(tag)) {
						text = pullParser.nextText();
						Log.e("reader3", "chapter isgzip = " + text);
						// The element's presence alone sets the mode to 1; its text is read only
						// to step past it and to log it.
						chp.setZipMode((byte) 1);
						break;
					}
					if ("ispwd".equals(tag)) {
						text = pullParser.nextText();
						Log.e("reader3", "chapter ispwd = " + text);
						chp.setEncryptMode((byte) 1);
						break;
					}
					break;
				case XmlPullParser.END_TAG:
					parEndName = pullParser.getName();
					Log.v("reader3", "parEndName = " + parEndName);
					// A chapter is added only when its closing tag arrives; the name check ignores
					// case.
					if (parEndName.equalsIgnoreCase("chapter") && chp != null) {
						listChp.add(chp);
						chp = null;
					}
					break;
				}
				eventType = pullParser.next();
				Log.e("reader1", "enentType = " + eventType);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If an exception stopped parsing, the chapters read so far are still attached to the
		// list.
		if (chpList != null) {
			chpList.setChapters(listChp);
			Log.e("debug", "pullservice listchp len = " + listChp.size());
		}

		return chpList;
	}

	public static BookInfo parseBookInfo(InputStream inputStream) {

		XmlPullParser pullParser;
		String tag, text;
		boolean flag = false;
		// Created up front so that child tags arriving before any bookinfo element still have a
		// target.
		BookInfo book = new BookInfo();
		int eventType;

		pullParser = Xml.newPullParser();

		String parEndName;
		try {
			pullParser.setInput(inputStream, "UTF-8");

			eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					tag = pullParser.getName();
					if ("bookinfo".equals(tag)) {
						book = new BookInfo();
						break;
					}
					if ("bookid".equals(tag)) {
						text = pullParser.nextText();
						Log.e("reader3", "bookId = " + text);
						book.setId(new Integer(text).intValue());
						break;
					}
					if ("bookimg".equals(tag)) {
						text = pullParser.nextText();
						Log.e("reader3", "bookImg = " + text);
						book.setBookPath(text);
						break;
					}
					if ("bookname".equals(tag)) {
						text = pullParser.nextText();
						Log.e("reader3", "bookname = " + text);
						book.setTitle(text);
						break;
					}
					// Matched ignoring case, unlike the other tags in this method.
					if ("ChapterCount".equalsIgnoreCase(tag)) {
						text = pullParser.nextText();
						Log.e("reader3", "ChapterCount" + text);
						book.setStatus(new Integer(text).intValue());
						break;
					}
					if ("author".equals(tag)) {
						text = pullParser.nextText();
						Log.e("reader3", "author = " + text);
						book.setCoverUrl(text);
						break;
					}
					if ("booktype".equals(tag)) {
						text = pullParser.nextText();
						Log.e("reader3", "booktype = " + text);
						book.setAuthor(text);
						break;
					}
					break;
				case XmlPullParser.END_TAG:
					parEndName = pullParser.getName();
					Log.v("reader3", "parEndName = " + parEndName);
					if (parEndName.equalsIgnoreCase("bookinfo")) {
						flag = true;
					}
					break;
				}
				eventType = pullParser.next();
				// After the first bookinfo element closes, the loop is forced to end, so any later
				// bookinfo element is never read.
				if (flag)
					eventType = XmlPullParser.END_DOCUMENT;
				Log.e("reader1", "enentType = " + eventType);

			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse error discards the partial record and returns null.
			book = null;
		}

		return book;
	}

	public static int parseChapterCount(InputStream inputStream) {

		XmlPullParser pullParser;
		String tag, text;
		boolean flag = false;
		int eventType;
		int ret = -1;
		pullParser = Xml.newPullParser();

		try {
			pullParser.setInput(inputStream, "UTF-8");

			eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					tag = pullParser.getName();
					// ret is reset to -1 at every other start tag, so only a ChapterCount value
					// other than -1 sets the stop flag; e.g. text 42 yields 42 after one more
					// event.
					if ("ChapterCount".equalsIgnoreCase(tag)) {
						text = pullParser.nextText();
						ret = new Integer(text).intValue();
					} else
						ret = -1;
					if (ret != -1)
						flag = true;
					break;

				}
				eventType = pullParser.next();
				if (flag)
					eventType = XmlPullParser.END_DOCUMENT;
				Log.e("reader1", "enentType = " + eventType);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// -1 means no ChapterCount element was read or a parse error came first.
		return ret;
	}
}
