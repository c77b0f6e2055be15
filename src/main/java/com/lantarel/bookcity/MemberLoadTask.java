/*
 * Loads the member list on a background thread and then sends message 6 to the main handler.
 * memberTabLoaded is set before the load runs, so it is already true while the load is still in
 * progress.
 */
package com.lantarel.bookcity;

/**
 * Loads the member list in the background.
 */
final class MemberLoadTask implements Runnable {

	private MainActivity activity;
	
	MemberLoadTask(MainActivity activity) {
		this.activity = activity;		
	}
	
	@Override
	public final void run() {
		activity.memberTabLoaded = true;
		MainActivity.loadMemberItems(activity);
		activity.mainHandler.sendEmptyMessage(6);
	}
}
