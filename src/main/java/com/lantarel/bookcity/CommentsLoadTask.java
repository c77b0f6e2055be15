/*
 * Loads the hot comments off the UI thread, sets hotTabLoaded once they are in, and then sends
 * message 3 so the main handler shows the comment list.
 */
package com.lantarel.bookcity;

/**
 * Loads the comment list in the background.
 */
final class CommentsLoadTask implements Runnable {

	private MainActivity activity;
	
	CommentsLoadTask(MainActivity activity) {
		this.activity = activity;		
	}
	
	@Override
	public final void run() {
		MainActivity.loadHotComments(activity);
		activity.hotTabLoaded = true;
		activity.mainHandler.sendEmptyMessage(3);
	}
}
