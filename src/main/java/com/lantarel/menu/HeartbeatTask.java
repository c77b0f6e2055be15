/*
 * Each run writes the current time into the title bar's right text and posts itself again 30 000
 * ms later on the given handler. It has no stop condition of its own.
 */
package com.lantarel.menu;

import android.os.Handler;

final class HeartbeatTask implements Runnable {

	private MenuDemoActivity activity;

	private final Handler handler;

	HeartbeatTask(MenuDemoActivity activity, Handler hander) {
		super();
		this.activity = activity;
		this.handler = hander;
	}

	public final void run() {
		activity.activeTitle.setRightText(MenuDemoActivity.getCurrTime());

		handler.postDelayed(this, 1000 * 30l);
	}

}
