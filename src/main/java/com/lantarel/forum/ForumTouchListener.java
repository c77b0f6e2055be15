/*
 * Highlights the activity's header while a finger is down or moving on the view, and clears its
 * background on any other action. It returns false so the view's own touch handling still runs.
 */
package com.lantarel.forum;

import android.view.MotionEvent;
import android.view.View;

import com.lantarel.R;

/**
 * 触摸时切换背景.
 *
 */
final class ForumTouchListener implements View.OnTouchListener{

	private ForumAcitvity activity;

	ForumTouchListener(ForumAcitvity activity){
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event){
		if(event.getAction() == MotionEvent.ACTION_DOWN||
				event.getAction() == MotionEvent.ACTION_MOVE){
			activity.headerLayout.setBackgroundResource(R.drawable.clk);
		}else{
			activity.headerLayout.setBackgroundResource(0);
		}
		return false;
	}
}
