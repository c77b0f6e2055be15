/*
 * Main-thread handler for login results: it closes the shared connect dialog, then shows a toast
 * only while LogActivity is the top activity.
 */
package com.lantarel.register;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lantarel.bookactions.BookData;
import com.image.LoginConfig;

// 登录结果Handler
final class LoginResultHandler extends Handler {
	private LogActivity logActivity;

	LoginResultHandler(LogActivity logActivity) {
		this.logActivity = logActivity;

	}

	@Override
	public final void handleMessage(Message msg) {
		// A success bundle carries no isNetError key, so getBoolean yields false and loginFailed
		// is reset.
		LogActivity.loginFailed = msg.getData().getBoolean("isNetError");// 读取错误种类
		if (BookData.connectDialog != null && BookData.connectDialog.isShowing()) {
			BookData.connectDialog.dismiss();
			BookData.connectionFinished = true;
		}
		ActivityManager manager = (ActivityManager) logActivity
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first running task is queried; its top activity's class name decides whether a
		// toast appears.
		ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
		String name = cn.getClassName();
		if (name.equals("com.lantarel.register.LogActivity")) {
			// Success is tested first, then a network error; anything else is reported as a wrong
			// username or password.
			if (msg.getData().getBoolean(LoginConfig.loginSuccessKey)) {// 如果登陆成功
				Toast.makeText(logActivity, "登陆成功！", Toast.LENGTH_SHORT).show();
			} else if (LogActivity.loginFailed) {
				Toast.makeText(logActivity,
						"登陆失败:\n1.请检查您网络连接.\n2.请联系我们!",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(logActivity, "登陆失败,请输入正确的用户名和密码!",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

}
