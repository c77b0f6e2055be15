/*
 * Loads the category list through MainActivity.loadClassifyList on a background thread, then sends
 * message 2 to the main handler so the list is bound there.
 */
package com.lantarel.bookcity;

/**
 * Loads category list in the background.
 */
final class ClassListRefreshTask implements Runnable {

	private MainActivity activity;

	ClassListRefreshTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MainActivity.loadClassifyList(activity);
		activity.mainHandler.sendEmptyMessage(2);
	}
}
