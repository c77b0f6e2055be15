/*
 * On touch-down it sets topbox_selector as the background of the touched view, but only for
 * position 6 while tab 0 is open or position 0 while tab 2 is open, using the static openCount. It
 * always returns false, so the touch still goes on to click handling.
 */
package com.lantarel.menu;

import android.view.MotionEvent;
import android.view.View;

import com.lantarel.R;

final class TouchHighlightListener implements View.OnTouchListener {
	private MenuItemAdapter owner;

	private final int position;

	TouchHighlightListener(MenuItemAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	public final boolean onTouch(View view, MotionEvent motionEvent) {
		boolean flag = false;

		if (motionEvent.getAction() == android.view.MotionEvent.ACTION_DOWN) {

			int position = this.position;
			
			switch (MenuDemoActivity.openCount) {
			case 0:
				if (position == 6)
					flag = true;
				break;
			case 2:
				if (position == 0)
					flag = true;
				break;

			default:
				break;
			}
			
		}

		if (flag == true) {
			view.setBackgroundResource(R.drawable.topbox_selector);
		}

		return false;
	}
}
