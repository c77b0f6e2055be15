/*
 * Main-thread handler for the result RegisterTask posts: it records the isNetError flag on the
 * activity, dismisses the shared connecting dialog, and shows one toast. Success (isReg) also
 * starts a LoginChecker; otherwise a network failure gets a fixed error message and any other
 * failure shows activity.resultMessage.
 */
package com.lantarel.register;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;

final class RegisterResultHandler extends Handler {
	private RegisterActivity activity;

	RegisterResultHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		activity.registerFailed = message.getData().getBoolean("isNetError");
		
		Log.i("aone", String.valueOf(activity.registerFailed));
		if ((BookData.connectDialog != null)
				&& (BookData.connectDialog.isShowing())) {
			BookData.connectDialog.dismiss();
			BookData.connectionFinished = true;
		}
		if (message.getData().getBoolean("isReg")) {
			Toast successToast = Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT);
			successToast.show();
			new LoginChecker(activity);

			return;
		}
		// Checked only once isReg is false, so a message with both flags true still counts as
		// success.
		if (activity.registerFailed) {
			Toast networkErrorToast = Toast.makeText(activity,
					"注册失败:\n1.请检查您网络连接.\n2.请联系我们.!", Toast.LENGTH_SHORT);
			networkErrorToast.show();

			return;
		}

		Toast resultToast = Toast.makeText(activity, activity.resultMessage, Toast.LENGTH_SHORT);
		resultToast.show();
	}
}
