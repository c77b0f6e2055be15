/*
 * Background runnable that passes the form values held in RegisterActivity to registerUser with
 * AppUtils.userRegUrl, then reports the outcome to messageHandler as a Message carrying isReg and
 * isNetError. On success it also dismisses the connecting dialog, calls loginChecker with the new
 * username and password, and finishes the activity, while RegisterResultHandler shows the toast.
 */
package com.lantarel.register;

import android.os.Bundle;
import android.os.Message;

import com.lantarel.bookactions.BookData;
import com.norvilor.AppUtils;

final class RegisterTask implements Runnable {
	private RegisterActivity activity;

	RegisterTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String url = AppUtils.userRegUrl;
		boolean registered = activity.registerUser(activity.username, activity.nickname,
				activity.password, activity.email, activity.userAge, activity.loginEmail,
				activity.userCityId, activity.securityAnswer, activity.securityQuestion, url);
		Message message;
		Bundle bundle;
		if (registered) {
			if ((BookData.connectDialog != null)
					&& (BookData.connectDialog.isShowing())) {
				BookData.connectDialog.dismiss();
				BookData.connectionFinished = true;
			}

			activity.loginChecker(activity.username, activity.password);
			message = new Message();
			bundle = new Bundle();
			bundle.putBoolean("isReg", true);
			bundle.putBoolean("isNetError", false);
			message.setData(bundle);
			activity.messageHandler.sendMessage(message);
			activity.finish();
		} else {
			message = new Message();
			bundle = new Bundle();
			// The registerFailed flag as it stands after registerUser decides whether
			// RegisterResultHandler shows the network-error toast or resultMessage.
			bundle.putBoolean("isNetError", activity.registerFailed);
			bundle.putBoolean("isReg", false);
			message.setData(bundle);
			activity.messageHandler.sendMessage(message);
		}
	}
}
