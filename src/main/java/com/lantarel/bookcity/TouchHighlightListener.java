/*
 * Sets R.drawable.clk as a list item's background for down and move events, and removes it for
 * every other touch action.
 */
package com.lantarel.bookcity;

import android.view.MotionEvent;
import android.view.View;

import com.lantarel.R;

/**
 * Highlights the background of a list item while it is touched.
 */
final class TouchHighlightListener implements View.OnTouchListener {

	private MainActivity activity;

	TouchHighlightListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent arg) {
		if ((arg.getAction() == MotionEvent.ACTION_DOWN)
				|| (arg.getAction() == MotionEvent.ACTION_MOVE))
			view.setBackgroundResource(R.drawable.clk);
		else
			view.setBackgroundResource(0);
		// Not consuming the touch lets the item's click and long-click listeners still fire.
		return false;
	}
}
