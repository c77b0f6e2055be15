/*
 * Gives the same press highlight as the activity-level touch listener to item rows built by
 * LinearLayoutForListView, and also moves focus to the touched row.
 */
package com.lantarel.bookcity;

import android.view.MotionEvent;
import android.view.View;

import com.lantarel.R;

final class ItemTouchListener implements View.OnTouchListener {
	private LinearLayoutForListView listView;

	ItemTouchListener(LinearLayoutForListView layoutforlistview) {
		listView = layoutforlistview;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		if (motionevent.getAction() == 0 || motionevent.getAction() == MotionEvent.ACTION_MOVE)
			view.setBackgroundResource(R.drawable.clk);
		else
			view.setBackgroundResource(0);
		// Focus is requested on every action, including release and cancel.
		view.requestFocus();
		return false;
	}
}
