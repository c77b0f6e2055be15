package com.lantarel.mydomain;

import android.view.MotionEvent;
import android.view.View;

import com.lantarel.R;

// 新鲜事栏的按下高亮
final class TouchHighlightListener2 implements View.OnTouchListener {
	private MyDomainActivity activity;

	TouchHighlightListener2(MyDomainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View touchedView, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
				|| motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
			touchedView.setBackgroundResource(R.drawable.clk);
		} else {
			touchedView.setBackgroundResource(0);
		}
		return false;
	}
}
