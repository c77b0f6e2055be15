/*
 * Handles the forgot-password button on LogActivity. It first records network availability in
 * AppUtils.pending. Without a network it opens NetWorkingActivity; with one it shows a dialog
 * asking for the account. That dialog's OK button hands the typed account to
 * PasswordQuestionClickListener, which continues the reset, and its Cancel button goes to
 * CancelClickListener.
 */
package com.lantarel.register;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lantarel.R;
import com.lantarel.advancedSettings.UpdateChecker;
import com.lantarel.bookactions.BookData;
import com.norvilor.AppUtils;
import com.norvilor.NetWorkingActivity;

final class ForgotPasswordClickListener implements View.OnClickListener {
	final LogActivity activity;

	ForgotPasswordClickListener(LogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The result is kept in a shared static, so other handlers, such as LoginClickListener,
		// act on this check.
		AppUtils.pending = UpdateChecker.isNetworkAvailable(activity);
		if (!AppUtils.pending) {
			// Without a network, open the networking screen once
			if ((!BookData.loginPromptShown)
					&& (!BookData.connectionFinished)) {
				BookData.autoRefresh = false;
				Intent intent = new Intent(activity, NetWorkingActivity.class);
				intent.putExtra("issign", 0);
				activity.startActivity(intent);
				BookData.loginPromptShown = true;
			}
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("请输入账号");

			View dialogView = LayoutInflater.from(activity).inflate(R.layout.retrieve_getq_dialog, null);
			final EditText accountInput = (EditText) dialogView.findViewById(R.id.et_getq_dialog);
			builder.setView(dialogView);
			builder.setPositiveButton("确定", new PasswordQuestionClickListener(this, accountInput));

			builder.setNegativeButton("取消", new CancelClickListener(this)).create();
			builder.show();
		}
	}
}
