/*
 * Highlights the activity's memberLayout with the listju colour while a touch is down or moving
 * and clears it for every other action. Returning false lets the touched view still handle the
 * event, including clicks.
 */
package com.lantarel.mydomain;

import android.view.MotionEvent;
import android.view.View;

import com.lantarel.R;

final class MailDialogColorTouchListener implements View.OnTouchListener {
	private MailDialogActivity activity;
	MailDialogColorTouchListener(MailDialogActivity activity)
	{
		this.activity = activity;
		      
	}
	//触碰时改变背景颜色
	public final boolean onTouch(View v, MotionEvent event){  
			if((event.getAction() == MotionEvent.ACTION_DOWN)||(event.getAction() == MotionEvent.ACTION_MOVE)){
				activity.memberLayout.setBackgroundResource(R.color.listju);
			}else{
				activity.memberLayout.setBackgroundResource(0);
			}
			return false;
		}
}
