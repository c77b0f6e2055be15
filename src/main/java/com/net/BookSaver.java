/*
 * Fetches novel chapters over HTTP and feeds their text to the page reader, keeping a sliding
 * window of loaded chapter ids in chapterHistory and a no-duplicate reading order in readOrder.
 * After gzip decompression a chapter payload holds two 4-byte ids, a 4-byte name length, the name
 * bytes and then the chapter text; loadChapterText, loadChapterWithCache and parseChapterStream
 * each decode this layout into the shared chapterIds/parsedIds and lastName fields. Each loader
 * calls pushChapter before downloading, so the history moves even when the fetch then fails.
 * Neighbour ids come from separate HTTP queries that return ResultCodes.errorTimeout on failure,
 * and turnToNextPage paginates earlier chapters and prepends their pages to the PageAdapter.
 */
package com.net;

import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.lantarel.advancedSettings.UpdateChecker;
import com.lantarel.menu.BaseActivity;
import com.lantarel.menu.MenuDemoActivity;
import com.lantarel.register.UserInfo;
import com.dralafen.BookCatalog;
import com.image.IntentKeys;
import com.image.ReaderConfig;
import com.db.BookDao;
import com.db.ChapterDb;
import com.zalratec.ErrorType;
import com.zalratec.EkdBookReader;
import com.zalratec.ReaderSettings;
import com.zalratec.turn.BookLayout;
import com.zalratec.turn.PageAdapter;
import com.zalneren.FileStorage;
import com.norvilor.AppUtils;
import com.norvilor.DeviceInfo;
import com.norvilor.UserKeyStore;
import com.norvilor.XmlResultParser;
import com.parse.ByteReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedList;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

public final class BookSaver {

	/**
	 * Chapter name read from the most recently decoded payload; the page-turn methods copy it into
	 * the activity's title caption or subtitle.
	 */
	private String lastName = "";
	/**
	 * The two ids from the header of the last decoded payload, in header order;
	 * loadChapterWithCache replaces the array before each load.
	 */
	private int[] chapterIds;
	private int firstCount;
	/**
	 * The header ids filled by parseChapterStream from a cached file; loadChapterWithCache then
	 * copies them into chapterIds.
	 */
	private int[] parsedIds;
	private EkdBookReader reader;
	/**
	 * Reset to false at the start of every queryNextChapterId call and set to true only when that
	 * call throws.
	 */
	private boolean loadFailed;
	/**
	 * -1 means the last chapter id has not been fetched yet; fetchFinalChapterId caches its first
	 * non-success result here.
	 */
	private int finalChapterId = -1;
	private int currentChapterId;
	/**
	 * Filled by queryTailChapterId; loadNextChapter uses it when readOrder has no entry after the
	 * last loaded chapter. While it is still 0, loadNextChapter falls back to an online query.
	 */
	private int tailChapterId = 0;

	/**
	 * Ordered window of loaded chapter ids, earliest at index 0; pushChapter with operate 1 or 2
	 * adds at one end and drops the other, so the size stays fixed.
	 */
	public LinkedList chapterHistory;
	/**
	 * Chapter ids in the order they were first read, with duplicates skipped; loadNextChapter
	 * walks it to find the following chapter.
	 */
	private LinkedList readOrder;// 读完的章节

	/**
	 * Leaves reader, chapterIds and chapterHistory null, so the methods that dereference them need
	 * the other constructor.
	 */
	public BookSaver() {
	}

	public BookSaver(EkdBookReader book) {
		reader = book;
		chapterIds = new int[2];
		chapterHistory = new LinkedList();
	}

	// 响应码为200时返回输入流
	public static InputStream getOkStream(URLConnection con) {
		try {
			// The cast assumes an HTTP connection; any other type throws ClassCastException, which
			// the catch below swallows, so the method returns null.
			int nResponseCode = ((HttpURLConnection) con).getResponseCode();
			Log.v("http", "nResponseCode = " + nResponseCode);

			if (nResponseCode == 200) {
				Log.v("cmd", "nResponseCode = " + nResponseCode);
				InputStream is = con.getInputStream();
				return is;
			}

		} catch (Exception e) {

		}
		// Null covers every non-200 code and every exception, so callers must check for it before
		// reading.
		return null;
	}

	/**
	 * Rejects a header length that is negative or larger than the bytes left after the 12-byte
	 * header; the IOException lands in the caller's catch, which turns it into an empty result.
	 */
	private static int checkedLength(int len, int available) throws IOException {
		if (len < 0 || len > available) {
			throw new IOException("invalid length: " + len);
		}
		return len;
	}

	// 解析输入流
	private String parseChapterStream(InputStream inputStream) {
		// A new array per call, so a failed parse leaves the ids from the previous call untouched
		// in chapterIds.
		parsedIds = new int[2];
		String data = "";
		try {
			DataInputStream dis = new DataInputStream(inputStream);
			// The total payload size, taken before any read, from which the text length is derived
			// at the end.
			int selfLen = dis.available();
			for (int j = 0; j < 2; j++) {
				byte[] bytes = new byte[4];
				dis.read(bytes);
				ByteReader br = new ByteReader(bytes);
				parsedIds[j] = br.readInt();
				Log.v("debug", "chid = " + chapterIds[j]);
			}

			byte[] bytes = new byte[4];
			dis.read(bytes);
			ByteReader br = new ByteReader(bytes);
			// Example: with selfLen 100 the name length may be at most 100 - 12 = 88; a header
			// claiming 95 throws here and the method returns "".
			int lastNameLen = checkedLength(br.readInt(), selfLen - (4 * 2 + 4));
			Log.v("debug", "lastNameLen = " + lastNameLen);
			byte[] lastName = new byte[lastNameLen];
			dis.read(lastName);
			this.lastName = new String(lastName);
			Log.v("act", "act");
			// With selfLen 100 and a 10-byte name, dataLen = 100 - (12 + 10) = 78 bytes of chapter
			// text.
			int dataLen = selfLen - (4 * 2 + 4 + lastNameLen);
			byte[] bytes1 = new byte[dataLen];
			dis.read(bytes1);
			data = new String(bytes1);
			dis.close();
			inputStream.close();
			Log.v("debug", "data len =" + bytes1.length);

		} catch (Exception e) {
			e.printStackTrace();
			// Any read or length failure yields "", the same value the network loaders return on
			// failure.
			data = "";
		}

		return data;
	}

	/**
	 * Opens a book either from a saved .ekd file or online by starting MenuDemoActivity; the file
	 * name is the catalog id, looked up under ekoudai/collect first and then ekoudai/unCollect.
	 */
	public static void openChapterPage(BookCatalog catalog, BaseActivity act) {
		int catId = catalog.getCatalogId();
		File sd = Environment.getExternalStorageDirectory();
		File fileName = new File(sd.getAbsolutePath() + File.separator
				+ "ekoudai/collect" + File.separator + catId + ".ekd");
		File fileName2 = new File(sd.getAbsolutePath() + File.separator
				+ "ekoudai/unCollect" + File.separator + catId + ".ekd");
		ChapterDb cdb = new ChapterDb(act, catId);
		// Chapters read online without a saved file open online as well.
		if (!cdb.tableExists() || !fileName.exists() && !fileName2.exists()) {
			Intent i1 = new Intent();
			i1.putExtra(IntentKeys.smallChapterKey, catalog);
			i1.setClass(act, MenuDemoActivity.class);
			act.startTrackedActivityForResult(i1, 0, act.getClass(),
					MenuDemoActivity.class);
		} else {
			Intent i1 = new Intent();
			BookDao dao = null;

			// The collect copy wins when both files exist; the BookDao flag records which folder
			// was chosen, and fileName is redirected to the file that will be opened.
			if (fileName.exists()) {
				dao = new BookDao(act, true);
			} else if (fileName2.exists()) {
				dao = new BookDao(act, false);
				fileName = fileName2;
			} else {
				fileName = null;
			}
			int type = dao.getEkdType(new StringBuilder().append(catId)
					.toString());
			int cid = catId;

			String catalogId = new StringBuilder().append(cid).toString();
			// Parsed as type 0, or type 1 with continuousRead off, so both open the local file
			// with request code 0; any other type starts no activity.
			if (type == 0 || type == 1
					&& !ReaderSettings.continuousRead) { // 本地阅读
				i1 = new Intent(act, MenuDemoActivity.class);
				i1.putExtra(IntentKeys.collectBookNameKey, fileName);
				act.startTrackedActivityForResult(i1, 0, act.getClass(),
						MenuDemoActivity.class);
			} else if (type == 1 && ReaderSettings.continuousRead) { // 在线阅读
				Log.v("read", "online read");
				i1 = new Intent(act, MenuDemoActivity.class);
				// Round-trips catId through a string, so cid ends up equal to catId and the online
				// catalog is built from the same id with request code 1.
				cid = new Integer(catalogId);
				BookCatalog catalog1 = new BookCatalog(cid);
				i1.putExtra(IntentKeys.smallChapterKey, catalog1);
				act.startTrackedActivityForResult(i1, 1, act.getClass(),
						MenuDemoActivity.class);

			}
		}
	}

	// 向前加载两个相邻章节的内容到页面中
	private boolean loadAdjacentPages(MenuDemoActivity activity,
			PageAdapter pageAdapter) {
		// Index 0 is the earliest loaded chapter, whose predecessors are fetched here.
		int currOneChpId = (Integer) chapterHistory.get(0);

		// The assignment stores the network check in AppUtils.pending as a side effect before
		// testing it.
		if ((AppUtils.pending = UpdateChecker.isNetworkAvailable(reader.activity)) != true) {
			ErrorType.isWrongNet = true;
			Log.v("act", "w6");
			return false;
		}
		EkdBookReader.sleepBriefly();
		// Two chained queries give the chapter just before the current one (chpId_R) and the one
		// before that (chpId_L).
		int chpId_R = queryFormerChapterId(currOneChpId);// 与当前章节相邻前的一章节
		EkdBookReader.sleepBriefly();
		int chpId_L = queryFormerChapterId(chpId_R);
		Log.v("act", "currOneChpId = " + currOneChpId);
		Log.v("act", "chpId_R = " + chpId_R);
		Log.v("act", "chpId_L = " + chpId_L);
		if (chpId_R == ResultCodes.errorTimeout
				|| chpId_L == ResultCodes.errorTimeout) {
			ErrorType.isWrongNet = true;
			Log.v("act", "w7");
			return false;
		}

		EkdBookReader.sleepBriefly();
		// Operate 1 pushes chpId_R to the front of chapterHistory and drops its last entry, before
		// the download result is known.
		String chapterContent_Right = loadChapterText(
				chpId_R, 1);
		if (chapterContent_Right.equals("")) {
			ErrorType.isWrongNet = true;
			Log.v("act", "w8");
			return false;
		}
		// 去到上一章节最后一页
		Vector<String> pages = EkdBookReader.paginate(chapterContent_Right,
				ReaderSettings.textRect.width(), ReaderConfig.textPaint);
		int count = pages.size();
		// The new pages go in front; the trailing pages counted by getTurnDirection are then
		// removed from the end, so the adapter keeps a bounded window.
		pageAdapter.prependPages(pages, count);// 添加 上一章的页面
		int currPage = pageAdapter.getTurnDirection();// 去掉最后的一章

		pageAdapter.setPosition(currPage);
		for (int j = 0; j < currPage; j++) {
			pageAdapter.removePage(pageAdapter.getPageCount() - 1);
		}
		pageAdapter.setPosition(currPage);

		// The page count of chpId_R becomes the new turn-direction count, which later calls use to
		// decide how many trailing pages to remove.
		pageAdapter.setTurnDirection(count);
		activity.activeTitle.setCaption(this.lastName);

		EkdBookReader.sleepBriefly();
		// The second chapter goes through the cache loader, which also pushes chpId_L to the front
		// of the history.
		String chapterContent = loadChapterWithCache(chpId_L, 1);// 与chpId_Right相邻的章节;
		if (chapterContent.equals("")) {
			ErrorType.isWrongNet = true;
			Log.v("act", "w9");
			return false;
		}

		int chapterSize = 0; // 格式化后的章节文本大小
		Vector<String> tmpPages;

		tmpPages = EkdBookReader.paginate(chapterContent, ReaderSettings.textRect
				.width(), ReaderConfig.textPaint);
		chapterSize = tmpPages.size();

		pageAdapter.prependPages(tmpPages, chapterSize);
		// This time the trim count comes from getTitleIndex, and the title index is then reset to
		// chpId_L's page count.
		currPage = pageAdapter.getTitleIndex();// 去掉最后的一章
		pageAdapter.setPosition(currPage);
		for (int j = 0; j < currPage; j++) {
			pageAdapter.removePage(pageAdapter.getPageCount() - 1);
		}
		pageAdapter.setTitleIndex(chapterSize);
		activity.activeTitle.setSubtitle(this.lastName);

		// After both prepends chpId_L is the current text and chpId_R the next one.
		reader.setNextText(chapterContent_Right);
		reader.setCurrText(chapterContent);
		return true;
	}

	/**
	 * Decompresses the whole stream into memory in 8 KB reads through a 5000-byte gzip buffer and
	 * decodes it with the platform default charset; any failure returns "".
	 */
	private static String readGzipString(InputStream is) {
		int BUFFER = 8192;
		try {
			GZIPInputStream zis = new GZIPInputStream(is, 5000);
			byte[] data = new byte[BUFFER];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// write content of uncompressed data
			int count = 0;
			while ((count = zis.read(data, 0, BUFFER)) != -1) {
				baos.write(data, 0, count);
			}
			return new String(baos.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	private boolean loadChapterIntoLayout(MenuDemoActivity activity,
			PageAdapter pageAdapter) {
		// The previous subtitle moves to the caption before the new chapter's name replaces the
		// subtitle.
		activity.activeTitle.setCaption(activity.activeTitle.getSubtitle());
		int currOneChpId = (Integer) chapterHistory.get(0);
		if ((AppUtils.pending = UpdateChecker.isNetworkAvailable(reader.activity)) != true) {
			ErrorType.isWrongNet = true;
			Log.v("act", "w3");
			return false;
		}
		int chapterSize; // 格式化后的章节文本大小

		EkdBookReader.sleepBriefly();
		// Only one earlier chapter is fetched here, unlike loadAdjacentPages, which fetches two.
		int loadChpId = queryFormerChapterId(currOneChpId);// 上一章id

		if (loadChpId == ResultCodes.errorTimeout) {
			ErrorType.isWrongNet = true;
			Log.v("act", "w4");
			return false;
		}

		EkdBookReader.sleepBriefly();

		String chapterContent = loadChapterText(loadChpId, 1);
		if (chapterContent.equals("")) {
			ErrorType.isWrongNet = true;
			Log.v("act", "w5");
			return false;
		}
		Vector<String> tmpPages;

		Log.v("lyb", "loadChpId = " + loadChpId + "firstchpId = " + firstCount);
		Log.v("lyb", "arrchp size = " + chapterHistory.size());

		tmpPages = EkdBookReader.paginate(chapterContent, ReaderSettings.textRect
				.width(), ReaderConfig.textPaint);
		chapterSize = tmpPages.size();

		pageAdapter.prependPages(tmpPages, chapterSize);
		// The trailing pages counted by getTurnDirection are trimmed; the old title index then
		// becomes the turn count and the new chapter's page count becomes the title index.
		int currPage = pageAdapter.getTurnDirection();// 去掉最后的一章

		pageAdapter.setPosition(currPage);
		for (int j = 0; j < currPage; j++) {
			pageAdapter.removePage(pageAdapter.getPageCount() - 1);
		}
		pageAdapter.setPosition(currPage);

		pageAdapter.setTurnDirection(pageAdapter.getTitleIndex());
		pageAdapter.setTitleIndex(chapterSize);
		activity.activeTitle.setSubtitle(this.lastName);
		reader.setCurrText(chapterContent);
		return true;
	}

	/**
	 * Uses chapterContentUrl and returns the whole decompressed body as text with no header
	 * parsing; "" on a non-200 response or an exception.
	 */
	public static String downloadChapter(int chapterId) {
		try {
			URL url = new URL(AppUtils.chapterContentUrl + chapterId);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			int nResponseCode = con.getResponseCode();
			Log.v("http", "nResponseCode = " + nResponseCode);

			if (nResponseCode == 200) {
				Log.v("cmd", "nResponseCode = " + nResponseCode);
				InputStream is = con.getInputStream();
				String result = readGzipString(is);
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Same decompression as readGzipString but returns raw bytes, or null on failure.
	 */
	private static byte[] gunzipBytes(InputStream is) {
		int BUFFER = 8192;
		try {
			GZIPInputStream zis = new GZIPInputStream(is, 5000);
			byte[] data = new byte[BUFFER];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// write content of uncompressed data
			int count = 0;
			while ((count = zis.read(data, 0, BUFFER)) != -1) {
				baos.write(data, 0, count);
			}
			return baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Ids -1 and 0 are treated as no chapter and return null without any request.
	 */
	public static byte[] preloadChapterBytes(int nextPreLoadChpId) {
		Log.e("test", "reload down..nextPreLoadChpId = " + nextPreLoadChpId);
		EkdBookReader.sleepBriefly();
		if (nextPreLoadChpId != -1 && nextPreLoadChpId != 0) {
			return downloadChapterBytes(nextPreLoadChpId);
		}
		return null;
	}

	/**
	 * Returns the decompressed payload, header included, unparsed; a null result from gunzipBytes
	 * makes the ByteArrayInputStream constructor throw, and the empty catch then leaves null.
	 */
	private static byte[] downloadChapterBytes(int chapterId) {
		byte[] bytes = null;
		try {
			URL url = new URL(AppUtils.chapterContentWithIdUrl + chapterId);
			Log.v("read", "url =" + AppUtils.chapterContentWithIdUrl
					+ chapterId);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			int nResponseCode = con.getResponseCode();
			Log.v("read", "1 nResponseCode = " + nResponseCode);
			if (nResponseCode == 200) {
				Log.v("debug", "2 nResponseCode = " + nResponseCode);
				InputStream is = con.getInputStream();
				byte[] buff = BookSaver.gunzipBytes(is);
				is.close();
				ByteArrayInputStream baos = new ByteArrayInputStream(buff);
				DataInputStream dis = new DataInputStream(baos);
				int selfLen = dis.available();
				bytes = new byte[selfLen];
				dis.read(bytes);

			}
		} catch (Exception e) {

		}
		return bytes;
	}

	/**
	 * 记录读过这一章，读过的章节为已读章节。
	 * 
	 * @param chapterIdRecord
	 *            章节id
	 */
	private void recordChapterOrder(int chapterIdRecord) {
		// Lazily created, because only the book constructor sets up chapterHistory.
		if (readOrder == null) {
			readOrder = new LinkedList();
		}
		int chapterId = new Integer(chapterIdRecord);
		// Re-reading a chapter keeps its first position, so readOrder reflects first-read order.
		if (!readOrder.contains(chapterId)) {
			readOrder.add(chapterId);
		}
	}

	/**
	 * 获取在线阅读最后一章的下一章节id
	 * 
	 * @return nextChapterId 下一章节id
	 */
	private int nextChapterIdOfLast() {
		// Uses the last history entry, so an empty chapterHistory throws here.
		int size = chapterHistory.size();
		int finalChpId = (Integer) chapterHistory.get(size - 1);
		Log.v("read", "online curr finalChpId = " + finalChpId);

		int nextChapterId = new Integer(queryNextChapterId(finalChpId));
		Log.v("read", "online nextChpId = " + nextChapterId);
		return nextChapterId;
	}

	public final int getFirstCount() {
		return firstCount;
	}

	// 获取小说最后一章的id
	public final int fetchFinalChapterId(String bookId) {

		// Returns the cached id once fetched; only a non-success code is cached, so a successCode
		// reply causes a fresh request next time.
		if (finalChapterId != -1) {
			return finalChapterId;
		} else {
			int finalChpId = ResultCodes.errorTimeout;
			XmlResultParser xmlResultParser = new XmlResultParser();
			try {
				URL url = new URL(AppUtils.bigChapterIdUrl
						+ bookId);
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				con.setRequestMethod("GET");
				con.setRequestProperty("userkey", UserKeyStore
						.getUserKey(reader.activity));
				con.setRequestProperty("appversion", DeviceInfo.appVersion);
				con.setRequestProperty("site", DeviceInfo.siteName);
				// The cookie header holds UserInfo.getPassword() and is sent unless that value
				// equals "null1".
				if (!UserInfo.getPassword().equals("null1")) {
					String session = UserInfo.getPassword();
					con.setRequestProperty("Cookie", session);// 用户信息 发送到服务器
				}
				int nResponseCode = con.getResponseCode();
				Log.v("debug", "final 5 nResponseCode = " + nResponseCode);
				if (nResponseCode == 200) {
					Log.v("debug", "final 6 nResponseCode = " + nResponseCode);
					InputStream is = con.getInputStream();
					byte[] bs = HttpFetcher.readAllBytes(is);
					xmlResultParser.parse2(bs);
					is.close();
					finalChpId = new Integer(xmlResultParser.code);
					Log.v("read", "finalChpId = " + finalChpId);
					if (finalChpId == ResultCodes.successCode) {
						return ResultCodes.successCode;
					} else {
						finalChapterId = finalChpId;
						return finalChpId;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Only an exception sets ErrorType.network. A non-200 response returns errorTimeout
				// with the flag untouched.
				ErrorType.network = true;
			}
			// Reached on a non-200 code or an exception and returns errorTimeout; finalChapterId
			// stays -1 so the next call retries.
			return finalChpId;
		}

	}

	public final void setFirstCount(int count) {
		firstCount = count;
	}

	// 操作章节历史记录
	public final void pushChapter(int chapterId, int operate) {
		if (readOrder == null) {
			readOrder = new LinkedList();
		}
		// Operate values other than 0, 1 and 2 change nothing.
		switch (operate) {
		case 1:// 前一章
			chapterHistory.addFirst(chapterId);
			// Adding at the front and removing at the last index keeps chapterHistory the same
			// size while the window moves one chapter earlier.
			chapterHistory.remove(chapterHistory.size() - 1);
			if (readOrder == null) {
				readOrder = new LinkedList();
			}
			// Looks up the value chapterHistory.size() - 1 in readOrder; if found, that entry is
			// removed and the new id inserted two places earlier when that index is at least 2,
			// otherwise the id is prepended.
			int tmpid = readOrder.indexOf(new Integer(chapterHistory.size() - 1));
			if (tmpid >= 0) {
				readOrder.remove(tmpid);
				if (tmpid - 2 >= 0) {
					readOrder.add(tmpid - 2, new Integer(chapterId));
				}
			} else {
				readOrder.addFirst(new Integer(chapterId));
			}

			break;
		case 0: // 当前章
			// Operate 0 only appends, so it is the one case that grows chapterHistory.
			chapterHistory.add(chapterId);
			recordChapterOrder(chapterId);
			break;
		case 2:// 下一章
			chapterHistory.add(chapterId);
			// Removing index 0 after appending moves the window one chapter later without changing
			// its size.
			chapterHistory.remove(0);
			recordChapterOrder(chapterId);
			break;
		}
	}

	// from internet
	public final String loadChapterText(int chapterId, int operate) {
		// Network is checked here and again inside the try; the assignment updates
		// AppUtils.pending both times.
		if ((AppUtils.pending = UpdateChecker.isNetworkAvailable(reader.activity)) == false) {
			return "";
		} else {
			Log.v("test", "getChapterContentWithId");
			// The history is updated before the download, so a failed fetch still leaves chapterId
			// in chapterHistory and readOrder.
			pushChapter(chapterId, operate);

			byte[] buff = null;
			try {
				Log.e("test", "net load ");
				if ((AppUtils.pending = UpdateChecker
						.isNetworkAvailable(reader.activity)) == false) {
					return "";
				}
				URL url = new URL(AppUtils.chapterContentWithIdUrl + chapterId);
				Log.v("read", "url =" + AppUtils.chapterContentWithIdUrl
						+ chapterId);
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				con.setRequestMethod("GET");
				int nResponseCode = con.getResponseCode();
				Log.v("read", "1 nResponseCode = " + nResponseCode);
				if (nResponseCode == 200) {
					Log.v("debug", "2 nResponseCode = " + nResponseCode);
					InputStream is = con.getInputStream();
					buff = BookSaver.gunzipBytes(is);
					is.close();
					ByteArrayInputStream baos = new ByteArrayInputStream(buff);
					DataInputStream dis = new DataInputStream(baos);
					// available() on the in-memory stream is the full decompressed length, the
					// basis for the name and text lengths below.
					int selfLen = dis.available();
					for (int j = 0; j < 2; j++) {
						byte[] bytes = new byte[4];
						dis.read(bytes);
						ByteReader br = new ByteReader(bytes);
						// Writes into the shared chapterIds array, which getChapterIds hands out
						// directly.
						chapterIds[j] = br.readInt();
						Log.v("debug", "chid = " + chapterIds[j]);
					}

					byte[] bytes = new byte[4];
					dis.read(bytes);
					ByteReader br = new ByteReader(bytes);
					int lastNameLen = checkedLength(br.readInt(), selfLen - (4 * 2 + 4));
					Log.v("debug", "lastNameLen = " + lastNameLen);
					byte[] lastName = new byte[lastNameLen];
					dis.read(lastName);
					this.lastName = new String(lastName);
					Log.v("act", "act");
					int dataLen = selfLen - (4 * 2 + 4 + lastNameLen);
					byte[] bytes1 = new byte[dataLen];
					dis.read(bytes1);
					String str = new String(bytes1);
					baos.close();
					dis.close();
					Log.v("debug", "result =" + str);
					return str;
				}
			} catch (Exception e) {

				e.printStackTrace();
				Log.v("http", "chpwithid exp =" + e.getMessage());
			}
			// "" means any failure: non-200, bad header length or decompression error.
			return "";
		}
	}

	public final void setFinalChapterId(int finalChpId) {
		finalChapterId = finalChpId;
	}

	public final int[] getChapterIds() {
		return chapterIds;
	}

	public final String getLastName() {
		return lastName;
	}

	// from cache

	public final String loadChapterWithCache(int chapterId, int operate) {
		if ((AppUtils.pending = UpdateChecker.isNetworkAvailable(reader.activity)) == false) {
			return "";
		} else {
			Log.v("test", "getChapterContentWithId");
			pushChapter(chapterId, operate);
			// A fresh array per call, so getChapterIds callers holding the old array do not see
			// the new header.
			chapterIds = new int[2];
			currentChapterId = chapterId;
			
			byte[] buff = null;
			
			// The chapter cache is created on first use; the cached file is looked up by the
			// chapter id as its name.
			if(reader.chapterCache==null) reader.initChapterCache();
			File reloadFile = FileStorage.getOrCreateFile(
					String.valueOf(chapterId),reader.chapterCache.cachePath());
			Log.v("test", "reloadFile = " + reloadFile.getAbsolutePath());
			// A cached file is served in place of a network request, using the same payload layout
			// parsed by parseChapterStream.
			if (reloadFile.exists()) {
				try {
					Log.e("test", "load relaod");

					FileInputStream is = new FileInputStream(reloadFile);
					String str = parseChapterStream(is);
					// Copies both parsed ids into the new chapterIds; if parseChapterStream failed
					// early, parsedIds may hold zeros.
					System.arraycopy(parsedIds, 0, chapterIds, 0,
							chapterIds.length);
					is.close();
					// A cached chapter is used only once. Only this cache-hit path clears
					// reloadDone.
					reloadFile.delete();
					Log.v("test", "reload finished");
					ReaderSettings.reloadDone = false;
					return str;
				} catch (Exception e) {

					e.printStackTrace();
					Log.v("test", "start ex = " + e.getMessage());
				}
			} else {
				// On a cache miss the chapter is downloaded and decoded exactly as in
				// loadChapterText.
				try {
					Log.e("test", "net load ");
					if ((AppUtils.pending = UpdateChecker
							.isNetworkAvailable(reader.activity)) == false) {
						return "";
					}
					URL url = new URL(AppUtils.chapterContentWithIdUrl
							+ chapterId);
					Log.v("read", "url =" + AppUtils.chapterContentWithIdUrl
							+ chapterId);
					HttpURLConnection con = (HttpURLConnection) url
							.openConnection();
					con.setRequestMethod("GET");
					int nResponseCode = con.getResponseCode();
					Log.v("read", "1 nResponseCode = " + nResponseCode);
					if (nResponseCode == 200) {
						Log.v("debug", "2 nResponseCode = " + nResponseCode);
						InputStream is = con.getInputStream();
						buff = BookSaver.gunzipBytes(is);
						is.close();
						ByteArrayInputStream baos = new ByteArrayInputStream(
								buff);
						DataInputStream dis = new DataInputStream(baos);
						int selfLen = dis.available();
						for (int j = 0; j < 2; j++) {
							byte[] bytes = new byte[4];
							dis.read(bytes);
							ByteReader br = new ByteReader(bytes);
							chapterIds[j] = br.readInt();
							Log.v("debug", "chid = " + chapterIds[j]);
						}

						byte[] bytes = new byte[4];
						dis.read(bytes);
						ByteReader br = new ByteReader(bytes);
						int lastNameLen = checkedLength(br.readInt(), selfLen - (4 * 2 + 4));
						Log.v("debug", "lastNameLen = " + lastNameLen);
						byte[] lastName = new byte[lastNameLen];
						dis.read(lastName);
						this.lastName = new String(lastName);
						Log.v("act", "act");
						int dataLen = selfLen - (4 * 2 + 4 + lastNameLen);
						byte[] bytes1 = new byte[dataLen];
						dis.read(bytes1);
						String str = new String(bytes1);
						baos.close();
						dis.close();
						Log.v("debug", "result =" + str);
						return str;
					}
				} catch (Exception e) {

					e.printStackTrace();
					Log.v("http", "exp chpwithid =" + e.getMessage());
				}
			}
			// Also reached when reading the cached file throws, in which case the file is left on
			// disk.
			return "";
		}
	}

	public final int getFinalChapterId() {
		return finalChapterId;
	}

	// 查询下一章节id
	public final int queryNextChapterId(int chapterId) {
		// The flag reflects only this call, so callers must read it right after querying.
		loadFailed = false;
		int nextChapterId = ResultCodes.errorTimeout;
		XmlResultParser xmlResultParser = new XmlResultParser();
		try {
			URL url = new URL(AppUtils.preOrNextIdUrl2 + chapterId);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			int nResponseCode = con.getResponseCode();
			Log.v("read", "3 nResponseCode = " + nResponseCode);
			if (nResponseCode == 200) {
				Log.v("debug", " 4 nResponseCode = " + nResponseCode);
				InputStream is = con.getInputStream();
				byte[] bytes = HttpFetcher.readAllBytes(is);
				xmlResultParser.parse2(bytes);
				is.close();
				// The parsed result code is the next chapter id; a non-200 response leaves
				// errorTimeout.
				nextChapterId = new Integer(xmlResultParser.code);
			}
		} catch (Exception e) {
			e.printStackTrace();
			loadFailed = true;
		}
		return nextChapterId;
	}

	/**
	 * Clears all shared state; any later call that touches chapterHistory, readOrder or reader
	 * throws NullPointerException.
	 */
	public final void release() {
		chapterIds = null;
		parsedIds = null;
		chapterHistory = null;
		readOrder = null;
		if (reader != null) {
			reader = null;
		}
	}

	public final int queryFormerChapterId(int chapterId) {
		// Offline, non-200 and exceptions all give errorTimeout; callers treat -1 as having no
		// earlier chapter.
		if ((AppUtils.pending = UpdateChecker.isNetworkAvailable(reader.activity)) == false) {
			return ResultCodes.errorTimeout;
		} else {
			XmlResultParser xmlParser = new XmlResultParser();

			try {
				URL url = new URL(AppUtils.preOrNextIdUrl
						+ chapterId);
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				con.setRequestMethod("GET");
				int nResponseCode = con.getResponseCode();
				Log.v("debug", "former 5 nResponseCode = " + nResponseCode);
				if (nResponseCode == 200) {
					Log.v("debug", "former 6 nResponseCode = " + nResponseCode);
					InputStream is = con.getInputStream();
					byte[] bs = HttpFetcher.readAllBytes(is);
					xmlParser.parse2(bs);
					is.close();
					return new Integer(xmlParser.code);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return ResultCodes.errorTimeout;
			}
			return ResultCodes.errorTimeout;
		}
	}

	// 小说点击下一章
	public final String loadNextChapter() {
		int nextChpId;
		// With a reload done and pre-reading on, the next id comes from readOrder instead of the
		// network.
		if (ReaderSettings.reloadDone && ReaderSettings.preReading) {
			nextChpId = (Integer) chapterHistory.get(chapterHistory.size() - 1);
			int orderSize = readOrder.size();
			int queryId = readOrder.indexOf(new Integer(nextChpId));
			// Example: readOrder [5, 8, 12] and last history id 8 gives queryId 1 and next id 12;
			// last id 12 gives index 2 > 1, so -1 and then tailChapterId.
			if (queryId >= 0 && queryId <= orderSize - 2) {
				nextChpId = (Integer) readOrder.get(queryId + 1);
			} else {
				nextChpId = -1;
			}
			// 已读记录中没有下一章时使用tailChapterId
			if (nextChpId == -1) {
				nextChpId = new Integer(tailChapterId);
			}
		} else {
			if ((AppUtils.pending = UpdateChecker.isNetworkAvailable(reader.activity)) == false) {
				return "";
			}
			nextChpId = nextChapterIdOfLast();
		}

		// 若上述获取到的nextChapterId为异常值，则再次尝试获取在线阅读下一章节id值
		if (nextChpId == -1 || nextChpId == 0) {
			// A result of -1 or 0 from the readOrder path, or from the first query, triggers one
			// more online query.
			if ((AppUtils.pending = UpdateChecker.isNetworkAvailable(reader.activity)) == false) {
				return "";
			}
			nextChpId = nextChapterIdOfLast();
		}

		Log.e("newlog", "online getNextChapterWithId = " + nextChpId);
		EkdBookReader.sleepBriefly();
		// Still no valid id means no next chapter, reported as ""; otherwise operate 2 slides the
		// history forward.
		if (nextChpId == -1 || nextChpId == 0) {
			return "";
		} else {
			return loadChapterWithCache(nextChpId, 2);
		}

	}

	// 在线获取最后一章的下一章
	public final String loadNextChapterText() {
		// Unlike loadNextChapter, always asks the server and skips the chapter cache.
		if ((AppUtils.pending = UpdateChecker.isNetworkAvailable(reader.activity)) == false) {
			return "";
		} else {
			int nextChpId = nextChapterIdOfLast();
			Log.v("act", "nextChpId = " + nextChpId);
			EkdBookReader.sleepBriefly();
			if (nextChpId == -1 || nextChpId == 0) {
				return "";
			} else {
				return this.loadChapterText(nextChpId, 2);
			}
		}
	}

	// 查询尾部或者下一章节的Id
	public final int queryTailChapterId() {
		// Requires a non-empty readOrder; with none, getLast throws.
		tailChapterId = queryNextChapterId((Integer) readOrder.getLast());
		return tailChapterId;
	}

	// 加载前一章
	public final String loadFormerChapter() {
		for (int i = 0; i < chapterHistory.size(); i++) {
			Log.v("read", "former currId= " + chapterHistory.get(i));
		}

		// The earliest loaded chapter is the base for going back.
		int chapterId = (Integer) chapterHistory.getFirst();
		int formerChapterId = new Integer(queryFormerChapterId(chapterId));
		Log.v("read", "online formerChpId = " + formerChapterId);
		EkdBookReader.sleepBriefly();
		// Both -1 (no earlier chapter) and errorTimeout return "" without changing the history.
		if (formerChapterId != -1
				&& formerChapterId != ResultCodes.errorTimeout) {

			return loadChapterText(formerChapterId, 1);
		}
		return "";
	}

	/**
	 * Despite the name, prepends earlier chapters' pages when the reader moves backward. Returns
	 * false when already on the first chapter page, offline, or when the former-id query times
	 * out.
	 */
	public final boolean turnToNextPage() {
		Log.v("lyb", "lastChpId = " + chapterIds[0]);
		Log.v("lyb", "firstCnt = " + firstCount);
		MenuDemoActivity activity = reader.activity;
		PageAdapter pageAdapter = reader.getPageLayout();
		BookLayout bookLayout = reader.activity.getBookLayout();
		// This local shadows the firstCount field; the logs above print the field, and the
		// decision below uses the adapter's title index.
		int firstCount = pageAdapter.getTitleIndex();
		int currIndex = bookLayout.getIndexPage();
		Log.v("lyb", "firstCnt = " + firstCount);
		Log.v("lyb", "currIndex = " + currIndex);
		if (reader.isFirstChapterPage()) {
			Log.v("lyb", "1");
			return false;
		}
		if ((AppUtils.pending = UpdateChecker.isNetworkAvailable(reader.activity)) == false) {
			ErrorType.isWrongNet = true;
			Log.v("act", "w1");
			return false;
		}
		int chpId = queryFormerChapterId((Integer) chapterHistory.get(0));
		if (chpId == ResultCodes.errorTimeout) {
			ErrorType.isWrongNet = true;
			Log.v("act", "w2");
			return false;
		}
		// With no earlier chapter (-1) and the page index at or past the title index, the view
		// jumps to page 0 and the method returns true.
		if (chpId == -1 && bookLayout.getIndexPage() >= pageAdapter.getTitleIndex()) {
			Log.v("lyb", "2");
			bookLayout.setIndexPage(0);
		} else {
			// At or past the title index one earlier chapter is loaded; before it, two. Either way
			// a success moves the page index to the new title index.
			if (currIndex >= firstCount) {
				Log.v("lyb", "3");
				boolean loadSuccess = loadChapterIntoLayout(activity, pageAdapter);
				if (loadSuccess) bookLayout.setIndexPage(pageAdapter.getTitleIndex());
				return loadSuccess;
			} else {
				Log.v("lyb", "4");
				boolean loadSuccess = loadAdjacentPages(activity, pageAdapter);
				if (loadSuccess) bookLayout.setIndexPage(pageAdapter.getTitleIndex());
				return loadSuccess;
			}

		}
		return true;
	}

}
