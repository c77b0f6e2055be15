/*
 * Gives a view a press highlight: while the finger is down (action 0) or moving, the background is
 * R.drawable.clk, and any other action clears it.
 */
package com.lantarel.bookcity;

import android.view.MotionEvent;
import android.view.View;

import com.lantarel.R;

final class HighlightTouchListener implements View.OnTouchListener {
	private MainActivity activity;

	HighlightTouchListener(MainActivity activity0) {
		activity = activity0;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		if (motionevent.getAction() == 0 || motionevent.getAction() == MotionEvent.ACTION_MOVE)
			view.setBackgroundResource(R.drawable.clk);
		else
			view.setBackgroundResource(0);
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}
}
