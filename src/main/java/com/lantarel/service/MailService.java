/*
 * Android service that runs the mail poller on workThread and the broadcaster on castThread, both
 * sharing QueueHolder's queue. onCreate builds both threads but starts only the broadcaster, and
 * onStart starts the poller and opens the mail store. onDestroy interrupts both, sets stopped so
 * the broadcaster's loop ends, and empties the queue.
 */
package com.lantarel.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.db.EmailDb;

public class MailService extends Service {
	private boolean castEnabled = true;
	Thread workThread;
	private Thread castThread;
	boolean stopped = false; //停止的标志
	private Runnable workTask = new MailPollTask(this);
	MessageQueue queue = QueueHolder.getQueue();
	EmailDb mailSync;
	String latestUrl;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		workThread = new Thread(null, workTask, "WorkThread");

		if (castEnabled && (queue != null)) {
			castThread = new Thread(new BroadcastTask(this));
			castThread.start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		workThread.interrupt();
		if (castThread != null) {
			castThread.interrupt();
			stopped = true;
			queue.clear(); //清除所有的信息
			castThread = null;
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (!workThread.isAlive()) {
			workThread.start();
		}
		// A new EmailDb is opened on every start request; the poller first reaches it only after
		// its first 60-second sleep.
		mailSync = new EmailDb(this);
		mailSync.open();
	}

}
