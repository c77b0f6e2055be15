/*
 * Click handler for the write-message button: it builds an explicit intent for InformationActivity
 * from the held activity and starts it, so the compose screen opens above the current one.
 */
package com.lantarel.mydomain;

import android.content.Intent;
import android.view.View;

import com.lantarel.menu.BaseActivity;

// 站内信书写按钮点击监听类
final class ComposeClickListener implements View.OnClickListener {
	private BaseActivity activity;

	ComposeClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	// 点击写站内信按钮，打开写站内信界面
	public final void onClick(View view) {
		Intent composeIntent = new Intent(this.activity,
				InformationActivity.class);
		this.activity.startActivity(composeIntent);
	}
}
