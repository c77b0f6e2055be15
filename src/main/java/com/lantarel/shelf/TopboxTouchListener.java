/*
 * Sets the pressed background on touch down and returns false, so the touch still reaches the
 * view's other handlers.
 */
package com.lantarel.shelf;

import android.view.MotionEvent;
import android.view.View;

import com.lantarel.R;

final class TopboxTouchListener implements View.OnTouchListener {
	//按下时设置topbox按钮的背景
	private ChapterTextAdapter menuListener;
	TopboxTouchListener(ChapterTextAdapter menuListener){
		this.menuListener = menuListener;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundResource(R.drawable.topbox_selector);
		}
		return false;
	}
}
