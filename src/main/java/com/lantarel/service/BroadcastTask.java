/*
 * Drains the shared MessageQueue on its own thread, sending at most one queued Intent as a
 * broadcast every five seconds, until MailService sets its stopped flag.
 */
package com.lantarel.service;

import android.content.Intent;
import android.util.Log;

/**
 * 邮件检查到后广播消息的Runnable
 */
final class BroadcastTask implements Runnable {
	
	private MailService service;

	BroadcastTask(MailService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		while (!service.stopped) {
			Log.i("Mail", "sendCast====>");
			if (service.queue.size() != 0) {
				Intent intent = (Intent) service.queue.poll();
				Log.i("Mail", "发送一条信息，时间：" + System.currentTimeMillis());
				service.sendBroadcast(intent);
			}
			try {
				Thread.sleep(5000L);
			} catch (InterruptedException e) {
				// An interrupt only cuts the sleep short, and the loop then checks stopped again.
				continue;
			}
			Log.i("Mail", "<====");
		}
	}

}
