/*
 * Handles the login button: when AppUtils.pending is set it shows a cancellable progress dialog,
 * then hides the keyboard, copies the typed username and password into LogActivity fields, and
 * starts LoginRunnable on a new thread.
 */
package com.lantarel.register;

import android.app.ProgressDialog;
import android.view.View;

import com.lantarel.bookactions.BookData;
import com.image.InputUtils;
import com.norvilor.AppUtils;

final class LoginClickListener implements View.OnClickListener {
	private LogActivity activity;

	LoginClickListener(LogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The dialog appears only when the most recent network check left AppUtils.pending true.
		if (AppUtils.pending) {
			BookData.connectDialog = ProgressDialog.show(activity, "连接中..",
					"连接中..请稍候....", true, true);
			// Cancelling this dialog is routed to LoginDialogCancelListener.
			BookData.connectDialog.setOnCancelListener(new LoginDialogCancelListener(LoginClickListener.this));
		}
		InputUtils.hideKeyboard(activity.passwordInput, activity);
		activity.savedUsername = activity.usernameInput.getText().toString();
		activity.savedPassword = activity.passwordInput.getText().toString();
		activity.thread = new Thread(new LoginRunnable(activity));
		activity.thread.start();
	}
}
