/*
 * Highlights moreLeaveWordsLayout while a finger is down or moving on the view, and clears its
 * background on any other action, such as up or cancel. Returning false leaves the event to the
 * view's own click handling.
 */
package com.lantarel.mydomain;

import android.view.MotionEvent;
import android.view.View;

import com.lantarel.R;

final class TouchHighlightListener implements View.OnTouchListener {
	private MyDomainActivity activity;

	TouchHighlightListener(MyDomainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View touchedView, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
				|| motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
			this.activity.moreLeaveWordsLayout.setBackgroundResource(R.drawable.clk);
		} else {
			this.activity.moreLeaveWordsLayout.setBackgroundResource(0);
		}
		return false;
	}
}
