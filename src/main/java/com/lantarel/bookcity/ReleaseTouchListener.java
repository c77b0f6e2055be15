/*
 * On finger release (action 1, MotionEvent.ACTION_UP), restarts the activity's ad bar auto-scroll
 * if it was paused and clears the paused flag first. Returning false lets the view handle the
 * touch normally.
 */
package com.lantarel.bookcity;

import android.view.MotionEvent;
import android.view.View;

final class ReleaseTouchListener implements View.OnTouchListener {
	private MainActivity activity;

	ReleaseTouchListener(MainActivity activity0) {
		activity = activity0;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		if (motionevent.getAction() == 1 && activity.adBar.autoScrollPaused) {
			activity.adBar.autoScrollPaused = false;
			activity.adBar.startAutoScroll();
		}
		return false;
	}
}
