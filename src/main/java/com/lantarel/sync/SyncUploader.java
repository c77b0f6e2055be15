/*
 * Posts the Sync.xml file written by SyncXmlWriter to the sync URL and applies the server's reply.
 * The reply is parsed into SyncAction objects, and its time text is saved to preferences for the
 * next request. Matching local rows are filtered through SyncDb and written as bookmarks, and
 * stale books are removed. The parsed list is then returned to the caller.
 */
package com.lantarel.sync;

import android.content.Context;
import android.util.Log;

import com.db.SyncDb;
import com.db.SyncedBookDao;
import com.norvilor.AppUtils;
import com.norvilor.DeviceInfo;
import com.norvilor.ResultXmlParser;
import com.norvilor.UserKeyStore;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 上传同步url，并处理
 */
public final class SyncUploader {

	/**
	 * 上传服务器同步
	 * @throws IOException
	 */
	public static ArrayList<SyncAction> uploadSync(Context context, String cookie)
			throws IOException {
		
		// 从xml文件中读取内容
		File file = new File(AppUtils.xmlDir,"/Sync.xml");
		// The whole file is read into memory and sent as one octet-stream body.
		byte[] bytes = readStream(new FileInputStream(file));
		String urlStr = AppUtils.syncBooksTagUrl;

		URL url = new URL(urlStr);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setRequestMethod("POST");
		conn.setInstanceFollowRedirects(true);
		// This 5000 ms limit applies to connecting only; no read timeout is set here.
		conn.setConnectTimeout(5000);
		conn.setRequestProperty("Content-Type", "application/octet-stream");
		conn.setRequestProperty("Cookie", cookie);
		conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
		conn.setRequestProperty("Charset", "UTF-8");
		// Besides the cookie, the server receives the user key, app version and site name as
		// custom headers.
		conn.setRequestProperty("userkey", UserKeyStore.getUserKey(context));
		conn.setRequestProperty("appversion", DeviceInfo.appVersion);
		conn.setRequestProperty("site", DeviceInfo.siteName);
		DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
		outStream.write(bytes);
		outStream.flush();
		outStream.close();

		// 只有响应码为200时才读取返回内容
		int res = conn.getResponseCode();
		InputStream inputStream = null;
		if (res == 200) {
			inputStream = conn.getInputStream();
		}
		byte[] result = readStream(inputStream);
		
		// 返回值
		Log.v("syn", "result = " + new String(result));
		ResultXmlParser parser = new ResultXmlParser();
				
		ArrayList<SyncAction> dbList = new ArrayList<SyncAction>();
		ArrayList<SyncAction> modelList = parser.parse5(new String(result));
				
		// 更新时间放入SP
		if(!parser.text.equals("")){
			String actionTime = parser.text;
			context
			.getSharedPreferences("SYNC_BOOK_TAG", 0)
			.edit()
			.putString("ACTION_TIME_TAG", actionTime)
			.commit();
		}
				
		SyncDb db = new SyncDb(context);
		db.open();
		// filterRecords matches the server list against the local table; only a non-empty result
		// creates the synced-book table and writes bookmarks.
		dbList = db.filterRecords(modelList);
		if (dbList == null || dbList.size() == 0) {
		} else {
			SyncedBookDao dao = new SyncedBookDao(context);
			dao.createTable();
			dao.syncBookmarks(dbList);
		}
		if (modelList != null) {

			// A fresh SyncDb is opened for the stale-book cleanup, which runs whenever parsing
			// returned a list, even an empty one.
			db = new SyncDb(context);
			db.open();
			db.deleteStaleBooks(modelList);
		}
		return modelList;
	}

	
	
	/**
	 * 读取流
	 */
	private static byte[] readStream(InputStream inputStream)
			throws IOException {
		// Reads in 1024-byte chunks until end of stream and closes the stream itself, so callers
		// must not reuse it.
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inputStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		inputStream.close();
		return outStream.toByteArray();
	}
}
