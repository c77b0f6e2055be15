/*
 * Shows the help drawable as one image filling the screen; taps go to a HelpFinishClickListener
 * given this activity.
 */
package com.lantarel.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lantarel.R;

public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 ImageView iv=new ImageView(this);
		 iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));   
		  iv.setImageResource(R.drawable.img_help);   
		  this.setContentView(iv); 
		  iv.setOnClickListener(new HelpFinishClickListener(this));
		 
	}

}
