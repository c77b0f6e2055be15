/*
 * Second step of password recovery: looks up the typed account with StatusFetcher.fetchState and,
 * on a positive state, shows a reset dialog holding the question from StatusFetcher.message. Its
 * submit button passes the answer, both new-password fields, the account and the question to
 * PasswordChangeListener; cancel goes to LogEmptyClickListener. A state of zero or below only
 * shows a toast saying no password protection is set.
 */
package com.lantarel.register;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantarel.R;
import com.norvilor.StatusFetcher;

final class PasswordQuestionClickListener implements DialogInterface.OnClickListener {

	private ForgotPasswordClickListener forgotListener;
	private final EditText accountInput;

	PasswordQuestionClickListener(
			ForgotPasswordClickListener forgotPasswordClickListener,
			EditText accountInput) {
		forgotListener = forgotPasswordClickListener;
		this.accountInput = accountInput;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String account = accountInput.getText().toString();
		// The question shown is read from StatusFetcher.message after this call returns.
		int state = StatusFetcher.fetchState(account);
		if (state > 0) {
			LogActivity activity = forgotListener.activity;

			String question = StatusFetcher.message;

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("重置密码").setIcon(
					android.R.drawable.ic_menu_info_details);

			View dialogView = LayoutInflater.from(activity).inflate(
					R.layout.retrieve_edit_dialog, null);

			builder.setView(dialogView);
			TextView questionText = (TextView) dialogView
					.findViewById(R.id.tv_question_dialog);
			questionText.setText(question);

			EditText answerInput = (EditText) dialogView
					.findViewById(R.id.et_answear_dialog);
			EditText passwordInput = (EditText) dialogView
					.findViewById(R.id.et_pswd1_dialog);
			EditText passwordConfirmInput = (EditText) dialogView
					.findViewById(R.id.et_pswd2_dialog);

			builder.setPositiveButton("提交",
					new PasswordChangeListener(activity, answerInput,
							passwordInput, passwordConfirmInput, account, question));

			builder.setNegativeButton("取消",
					new LogEmptyClickListener(activity)).create();
			builder.show();

			// Returning here skips the toast below, which is reached only for a state of zero or
			// less.
			return;

		}
		forgotListener.activity.showToast("您还未设置密码保护");
	}
}
