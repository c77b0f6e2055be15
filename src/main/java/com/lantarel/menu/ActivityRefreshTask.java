/*
 * Runnable that, when run, puts the reader activity into full screen through
 * MenuDemoActivity.setFullScreen.
 */
package com.lantarel.menu;

final class ActivityRefreshTask implements Runnable {

	private MenuDemoActivity activity;

	ActivityRefreshTask(MenuDemoActivity activity) {
		super();
		this.activity = activity;
	}

	public final void run() {
		MenuDemoActivity.setFullScreen(activity);
	}
}
