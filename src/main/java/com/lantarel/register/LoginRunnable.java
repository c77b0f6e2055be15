/*
 * Background login task: on success it saves the credentials, reports to the handler and the
 * caller's result, prepares the per-user email table and mail service, finishes the screen and may
 * start a sync; on failure it clears the saved login and reports the error kind.
 */
package com.lantarel.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.lantarel.advancedSettings.AdvancedSettings;
import com.lantarel.service.MailService;
import com.lantarel.shelf.Tab1;
import com.lantarel.sync.SyncThread;
import com.lantarel.bookactions.LoginChecker;
import com.db.BookPager;
import com.db.EmailDb;
import com.image.LoginConfig;

final class LoginRunnable implements Runnable {
	private LogActivity loginActivity;

	LoginRunnable(LogActivity loginActivity) {
		this.loginActivity = loginActivity;

	}

	@Override
	public final void run() {
		// Credentials come from savedUsername and savedPassword, which must be set before this
		// runs.
		if (LogActivity.login(loginActivity.savedUsername, loginActivity.savedPassword, loginActivity)) {
			LogActivity.saveLogin(loginActivity, loginActivity.savedUsername,
					loginActivity.savedPassword);
			// The same bundle goes to the handler and, as intent extras, to setResult, so both
			// carry the success flag and the source.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean(LoginConfig.loginSuccessKey, true);
			bundle.putString(LoginChecker.collectBookId, loginActivity.source);
			Message msg = new Message();
			msg.setData(bundle);
			loginActivity.handler.sendMessage(msg);
			intent.putExtras(bundle);
			loginActivity.setResult(LoginConfig.defaultPageSize, intent);
			loginActivity.emailDb = new EmailDb(loginActivity);
			loginActivity.emailDb.open();
			loginActivity.emailDb.tableName = "email_" + UserInfo.userEmail;
			Log.i("aone", "isExist=" + EmailDb.tableExists(UserInfo.userEmail));
			// The email table is named from UserInfo.userEmail and is created only when the check
			// finds it absent.
			if (!EmailDb.tableExists("email_" + UserInfo.userEmail))
				EmailDb.recreateTable(UserInfo.userEmail);

			BookPager.updatePageCount();
			BookPager.updateListPageCount();

			if (!LogActivity.isServiceRunning(loginActivity, "LogActivity")) {
				loginActivity.intent = new Intent(loginActivity, MailService.class);
				loginActivity.startService(loginActivity.intent);
			}
			loginActivity.finish();

			// The sync thread starts only when auto-sync is enabled, after finish has already been
			// called.
			if (AdvancedSettings.isAutoSync(loginActivity))
				new Thread(new SyncThread(Tab1.instance, UserInfo.userPassword)).start();

		}
		else {
			// The current value of LogActivity.loginFailed is sent as isNetError, so the handler
			// can tell a network error from bad credentials.
			LogActivity.clearLogin(loginActivity);
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isNetError", LogActivity.loginFailed);
			msg.setData(bundle);
			loginActivity.handler.sendMessage(msg);
		}

	}

}
