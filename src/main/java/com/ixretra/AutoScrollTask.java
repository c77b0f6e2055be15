/*
 * Advances an AdBar one page, wrapping to the first after the last, and reposts itself every ten
 * seconds until autoScrollPaused is set, which ends the chain.
 */
package com.ixretra;

import android.os.Handler;

final class AutoScrollTask implements Runnable {
	private final Handler handler;
	private AdBar adBar;

	AutoScrollTask(AdBar adBar, Handler handler) {
		this.adBar = adBar;
		this.handler = handler;
	}

	public final void run() {
		int count = adBar.pager.getChildCount();
		int curIndex = adBar.pager.getCurrentPage();
		int nextIndex = curIndex + 1;
		nextIndex = nextIndex >= count ? 0 : nextIndex;
		if (!adBar.autoScrollPaused) {
			adBar.scrollToPage(nextIndex);
			handler.postDelayed(AutoScrollTask.this, 10000L);
		}
	}

}
