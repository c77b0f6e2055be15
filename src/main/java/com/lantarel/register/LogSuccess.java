/*
 * Confirmation screen shown after registration, with no title bar; its single OK button is handled
 * by a LogSuccessFinishListener built with this activity.
 */
package com.lantarel.register;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.lantarel.R;

public class LogSuccess extends Activity {
	private Button okButton;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.success_register_layout);
		okButton=(Button)findViewById(R.id.btn_success_ok);
		okButton.setOnClickListener(new LogSuccessFinishListener(this));
	
	
	}

}
