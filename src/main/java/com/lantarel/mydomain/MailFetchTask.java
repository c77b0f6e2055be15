/*
 * Background task that syncs mail from the server into the local store and then hands page one to
 * the activity's handler. It builds the URL from the newest stored id, reads the whole response as
 * text, parses it with EmailParser.parse4 and inserts each message whose time can be parsed.
 * Network and parse errors are swallowed, so the local first page is still loaded and sent when
 * the sync fails.
 */
package com.lantarel.mydomain;

import android.os.Bundle;
import android.os.Message;

import com.lantarel.register.UserInfo;
import com.norvilor.AppUtils;
import com.norvilor.DeviceInfo;
import com.norvilor.EmailParser;
import com.db.BookPager;
import com.db.EmailDb;
import com.image.TimeUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

// 邮件加载器runnable
final class MailFetchTask implements Runnable {
	private MailActivity activity;

	MailFetchTask(MailActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// A latest id of 0 means the mail table is empty, so the whole mailbox URL is used;
		// otherwise the id is appended to allNewEmailUrl. activity.title holds the request URL.
		if (EmailDb.getLatestEmailId() != 0) {
			String str1 = AppUtils.allNewEmailUrl
					+ EmailDb.getLatestEmailId();
			this.activity.title = str1;
		}
		// 如果邮件表中没有数据，则提取全部用户邮件
		else {
			this.activity.title = AppUtils.allEmailUrl;
		}
			
		try {
			URL url = new URL(this.activity.title);

			// HttpURLConnection主要是用来发送和获取HTTP信息的
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			// The Cookie header carries UserInfo.userPassword. The device key, app version and
			// site go as custom headers.
			connection.setRequestProperty("Cookie", UserInfo.userPassword);
			connection.setRequestProperty("userkey", DeviceInfo.userKey);
			connection.setRequestProperty("appversion", DeviceInfo.appVersion);
			connection.setRequestProperty("site", DeviceInfo.siteName);
			connection.setRequestProperty("Content-Type", "text/html");
			// Only the connect phase is limited to 10 seconds; no read timeout is set here.
			connection.setConnectTimeout(10000);

			InputStream inStream = connection.getInputStream();
			InputStreamReader reader = new InputStreamReader(inStream);
			BufferedReader bufreader = new BufferedReader(reader);
			String tagDataString = "";
			String line = null;

			// Each line is rejoined with a newline so the parser sees the full body.
			while ((line = bufreader.readLine()) != null)
				tagDataString = tagDataString + line + "\n";

			EmailParser parser = new EmailParser();
			ArrayList<MailMessage> messages = parser
					.parse4(tagDataString);
			
			for (MailMessage message : messages) {
				// A message whose time TimeUtils turns into an empty string is dropped rather than
				// stored.
				if (!TimeUtils.parseDateToMillisString(message.getTime()).equals(
						"")) {
					this.activity.mailManager.insertEmail(
							message.getId(), message.getTitle(), message
									.getContent(), message.getTime(), message
									.getReceiver(), message.getSender(),
							message.getSenderId(), message.getFlag(), message
									.getExtra());
				}
			}

			reader.close();
			connection.disconnect();
		} catch (Exception e) {
		}

		// The pager is reset to page 1 before the first page is read, with a page size computed
		// from the activity, and the total page count is then refreshed.
		BookPager.pageIndex = 1;
		ArrayList emailArray = EmailDb.getEmailPage(0, BookPager
				.setPageSize(this.activity));
		
		// 更新总页数
		BookPager.updatePageCount();

		// The page goes into the bundle under "result", the key MailListHandler reads; what stays
		// 0.
		Message resultMessage = new Message();
		Bundle bundle = new Bundle();
		bundle.putSerializable("result", emailArray);
		resultMessage.setData(bundle);
		this.activity.handler.sendMessage(resultMessage);
	}
}
