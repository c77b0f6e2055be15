/*
 * Shows the clk drawable as the background of the touched view while a finger is down or moving on
 * it, and clears it for any other action, such as up or cancel. Returning false lets the view's
 * own click handling still run.
 */
package com.lantarel.mydomain;

import android.view.MotionEvent;
import android.view.View;

import com.lantarel.R;
import com.lantarel.menu.BaseActivity;

final class MailButtonTouchListener implements View.OnTouchListener {
	   private BaseActivity activity;
	   MailButtonTouchListener(BaseActivity activity)
	   {
		   this.activity=activity;
	   }
	   public final boolean onTouch(View v, MotionEvent event){
	        		if((event.getAction() == MotionEvent.ACTION_DOWN)||(event.getAction() == MotionEvent.ACTION_MOVE)){
	        				v.setBackgroundResource(R.drawable.clk);
	        		}else{
	        				v.setBackgroundResource(0);
	        		}
	        		return false;
	        	}
}
