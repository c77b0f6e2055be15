/*
 * Serializes every row of the sync table into a books XML document and writes it to Sync.xml under
 * AppUtils.xmlDir, the file SyncUploader posts. writeSyncFile opens SyncDb, reads all records,
 * calls buildXml, then copies the string's bytes to disk. It returns false when the XML could not
 * be built or the file could not be written.
 */
package com.lantarel.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import com.db.SyncDb;
import com.norvilor.AppUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public final class SyncXmlWriter {
	
	/**
	 * 构造xml文档
	 */
	private static String buildXml(ArrayList<SyncAction> syncList, Context context) {
		// The root carries a synctime attribute holding the time saved by the last upload, or
		// empty before any sync. Each record becomes a book element with bookid, chapterid, flag,
		// actiontype, actiontime, chaptername and an isupdate that is always 0.
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		String result = null;
		try {
			// 填充xml数据
			serializer.setOutput(writer);
			// 开始文档
			serializer.startDocument("UTF-8", true);
			// 根标签
			serializer.startTag("", "books");
			// 加同步时间属性
			SharedPreferences sp = context.getSharedPreferences(
					"SYNC_BOOK_TAG", 0);
			String actionTime = sp.getString("ACTION_TIME_TAG", "");
			// Both branches end with the stored value, so the attribute is that value or the empty
			// default.
			String actionTimeAttribute = actionTime.equals("") ? ""
					: sp.getString("ACTION_TIME_TAG", "");

			serializer.attribute("", "synctime", actionTimeAttribute);

			if (syncList != null) {
				for (SyncAction book : syncList) {
					serializer.startTag("", "book");
					serializer.startTag("", "bookid");
					String bookId = String.valueOf(book.getBookId());
					serializer.text(bookId);
					serializer.endTag("", "bookid");
					serializer.startTag("", "chapterid");
					// 计算chapterKey
					book.buildChapterKey();
					String chapterKey = book.getChapterKey();
					serializer.text(chapterKey);
					serializer.endTag("", "chapterid");
					serializer.startTag("", "flag");
					// The flag uses Java double formatting, so 0 is written as 0.0.
					String flag = String.valueOf(book.getFlag());
					serializer.text(flag);
					serializer.endTag("", "flag");
					serializer.startTag("", "actiontype");
					String actionType = String.valueOf(book.getActionType());
					serializer.text(actionType);
					serializer.endTag("", "actiontype");
					serializer.startTag("", "actiontime");
					// actionTime is reused for the row's own time here; the synctime attribute was
					// already written from the earlier value.
					actionTime = book.getActionTime();

					serializer.text(actionTime);
					serializer.endTag("", "actiontime");
					serializer.startTag("", "chaptername");
					String chapterName = book.getChapterName();
					// A null chapter name is written as empty text rather than failing the
					// serializer.
					chapterName = (chapterName == null ? "" : chapterName);
					serializer.text(chapterName);
					serializer.endTag("", "chaptername");
					serializer.startTag("", "isupdate");
					serializer.text("0");
					serializer.endTag("", "isupdate");
					serializer.endTag("", "book");
				}
			}
			// 结束根标签
			serializer.endTag("", "books");
			// 结束文档
			serializer.endDocument();
			result = writer.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		return result;
		
	}

	/**
	 * 生成同步xml文档
	 */
	public static boolean writeSyncFile(Context context) {
		boolean result = false;
		// 读取数据库中信息
		new SyncDb(context).open();
		ArrayList<SyncAction> sList = SyncDb.getAllRecords();
		// 填充xml文件
		String xml = buildXml(sList, context);
		if (xml == null) {
			return false;
		}

		try {
			InputStream inputStream = new ByteArrayInputStream(xml.getBytes());

			File f = new File(AppUtils.xmlDir);
			if (!f.exists()) {
				try {
					// Directory creation errors are swallowed; a still-missing directory then
					// surfaces as an IOException from createNewFile and yields false.
					f.mkdirs();
				} catch (Exception e) {
				}
			}
			byte[] content = readAll(inputStream);
			File file = new File(AppUtils.xmlDir + "/Sync.xml");
			// createNewFile does nothing when the file exists, and FileOutputStream truncates it,
			// so each run replaces the previous contents.
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);

			fos.write(content, 0, content.length);
			fos.close();

			inputStream.close();

			result = true;

		} catch (FileNotFoundException e) {
			
			result = false;
		} catch (IOException e) {
			
			result = false;
		}

		return result;
	}

	/**
	 * 读取输入流
	 */
	private static byte[] readAll(InputStream in) {
		ByteArrayOutputStream out;
		// Copies in 4096-byte chunks, returns null only if reading throws, and leaves the input
		// stream for the caller to close.
		byte[] buffer = new byte[4096];
		try {
			out = new ByteArrayOutputStream();
			int count = -1;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			out.close();
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
