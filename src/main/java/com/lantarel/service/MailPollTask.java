/*
 * Polls the server for mail in the background. Every 60 seconds it requests mail newer than the
 * latest id in EmailDb, parses the reply and stores each mail through the service's mailSync. It
 * then reads the stored mails back and queues one notification Intent for each on the shared
 * MessageQueue, where BroadcastTask picks them up. It relies on MailService.onStart having opened
 * mailSync, and on QueueHolder.enabled to decide whether anything is queued.
 */
package com.lantarel.service;

import android.content.Intent;
import android.util.Log;

import com.lantarel.mydomain.MailMessage;
import com.lantarel.register.UserInfo;
import com.norvilor.AppUtils;
import com.norvilor.DeviceInfo;
import com.norvilor.EmailParser;
import com.image.TimeUtils;
import com.db.EmailDb;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 邮件检查的Runnable
 */
final class MailPollTask implements Runnable {
	private MailService service;

	MailPollTask(MailService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		try {

			int newCount;
			int latestTime;

			// An interrupt during the sleep throws InterruptedException, which leaves the loop
			// through the outer catch.
			while (!Thread.interrupted()) { // 不停的上网查有没有新邮件

				Thread.sleep(60000L); // 每隔60秒查一次
				latestTime = EmailDb.getLatestEmailId();
				// The latest stored id is appended to the base URL, and the result is also kept on
				// the service.
				service.latestUrl = AppUtils.allNewEmailUrl + latestTime;
				Log.i("Mail", "请求邮件：LatestTime==>" + latestTime);
				HttpURLConnection urlConn = null;
				InputStream mailStream = null;
				InputStreamReader isr = null;
				try {
					URL url = new URL(service.latestUrl);
					urlConn = (HttpURLConnection) url.openConnection();
					urlConn.setRequestProperty("Cookie",
							UserInfo.userPassword);
					urlConn.setRequestProperty("userkey", DeviceInfo.userKey);
					urlConn.setRequestProperty("appversion",
							DeviceInfo.appVersion);
					urlConn.setRequestProperty("site", DeviceInfo.siteName);
					urlConn.setRequestProperty("Content-Type", "text/html");
					mailStream = urlConn.getInputStream();
					isr = new InputStreamReader(mailStream);
					BufferedReader reader = new BufferedReader(isr);
					String line = null;
					String mailListString = "";
					// Each line is joined back with a trailing newline, so the whole body ends up
					// in one string.
					while ((line = reader.readLine()) != null) {
						mailListString = mailListString + line + "\n";
					}

					if (!mailListString.equals("<root/>")) {
						EmailParser parser = new EmailParser();
						ArrayList<MailMessage> newsList = parser
								.parse4(mailListString);
						Log.i("Mail", "  接收的信件数：" + newsList.size());
						newCount = 0;
						for (MailMessage news : newsList) {
							String time = TimeUtils.parseDateToMillisString(news
									.getTime());
							// A mail whose time can't be turned into milliseconds gives an empty
							// string and is neither stored nor counted.
							if (time.equals(""))
								continue;
							long id = service.mailSync.insertEmail(news
									.getId(), news.getTitle(), news
									.getContent(), news.getTime(), news
									.getReceiver(), news.getSender(), news
									.getSenderId(), news.getFlag(), news
									.getExtra());

							// An id of -1 is treated as not stored, so that mail is left out of
							// newCount.
							if (id == -1) {
								continue;
							}
							newCount++;
						}
						// The newest newCount entries (from offset 0) are read back to build one
						// notification per counted mail.
						ArrayList<MailMessage> emailList = EmailDb
								.getEmailPage(0, newCount);
						if (emailList != null) {
							Log.i("Mail", "  得到条目数=" + emailList.size()
									+ " 申请查询数=" + newCount);
						}
						for (MailMessage email : emailList) {
							// Flag 1 mails carry their title as the message; any other flag gets
							// the sender's name followed by a fixed new-mail sentence.
							Intent intent = null;
							// 系统消息和普通邮件消息分开处理
							if (email.getFlag() == 1) {
								intent = MailIntents.createIntent(email
										.getFlag(), email.getTitle());
							} else {
								intent = MailIntents
										.createIntent(email.getFlag(),
												email.getSender()
														+ "给你发了一封新邮件！");
							}
							// With notifications switched off, the Intent is built but dropped.
							if (QueueHolder.enabled) {
								service.queue.offer(intent);
							}
						}
					}
					isr.close();
					urlConn.disconnect();
				} catch (Exception e) {
					// 异常时，什么都不做，等下次再处理
				}
			}
			if (Thread.interrupted()) {
				service.workThread.interrupt();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
