/*
 * Title-less screen showing the retrieve layout; its OK button returns to the login screen.
 */
package com.lantarel.register;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.lantarel.R;

public class RetrieveActivity extends Activity {

	private Button okButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {// 创建一个界面
		super.onCreate(savedInstanceState);
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.retrieve_layout);
		okButton = (Button) findViewById(R.id.btn_RetrieveActivity_ok);// 初始化按钮

		okButton.setOnClickListener(new RetrieveOkListener(this));// 设置按钮单击监听事件
	}

}
