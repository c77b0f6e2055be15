/*
 * Shows press feedback on the activity's bookViewLayout rather than on the touched view: the clk
 * background is set on down or move and removed for any other action. Returning false leaves the
 * event to the view's normal click handling.
 */
package com.lantarel.mydomain;

import android.view.MotionEvent;
import android.view.View;

import com.lantarel.R;

final class MailDialogButtonTouchListener implements View.OnTouchListener {
	private MailDialogActivity activity;
	MailDialogButtonTouchListener(MailDialogActivity activity)
	{
		this.activity = activity;
		       
	}
	//触碰时改变背景
	public final boolean onTouch(View v, MotionEvent event){
		if((event.getAction() == MotionEvent.ACTION_DOWN)||(event.getAction() == MotionEvent.ACTION_MOVE)){
			activity.bookViewLayout.setBackgroundResource(R.drawable.clk);
		}else{
			activity.bookViewLayout.setBackgroundResource(0);
		}
		return false;
	}
}
