/*
 * Shows the R.drawable.clk background on a view while a finger is down or moving on it. Any other
 * action, such as up or cancel, clears the background.
 */
package com.lantarel.bookcity;

import android.view.MotionEvent;
import android.view.View;

import com.lantarel.R;

/**
 * Highlights the background of a view while it is touched.
 */
final class TouchBackgroundListener implements View.OnTouchListener {

	private MainActivity activity;
	
    TouchBackgroundListener(MainActivity activity) {
		this.activity = activity;
    }
    
	@Override
	public final boolean onTouch(View view,	MotionEvent arg) {
		if ((arg.getAction() == MotionEvent.ACTION_DOWN)
				|| (arg.getAction() == MotionEvent.ACTION_MOVE))
			view.setBackgroundResource(R.drawable.clk);
		else
			view.setBackgroundResource(0);
		// Returning false leaves the event unconsumed, so the view's own click and long-click
		// handling still runs.
		return false;
	}
}
