/*
 * Close-button handler that finishes QuickRgstActivity.
 */
package com.lantarel.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.image.LoginConfig;

final class QuickRegisterCloseListener implements View.OnClickListener {

	private QuickRgstActivity activity;

	QuickRegisterCloseListener(QuickRgstActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putBoolean(LoginConfig.loginSuccessKey, true);
		intent.putExtras(bundle);

		activity.finish();
	}
}
