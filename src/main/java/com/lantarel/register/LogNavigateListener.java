/*
 * Login-screen click handler that checks connectivity, then either opens the networking screen
 * once or starts registration and closes the login screen.
 */
package com.lantarel.register;

import android.content.Intent;
import android.view.View;

import com.lantarel.advancedSettings.UpdateChecker;
import com.lantarel.shelf.Tab1;
import com.lantarel.bookactions.BookData;
import com.image.LoginConfig;
import com.norvilor.AppUtils;
import com.norvilor.NetWorkingActivity;

final class LogNavigateListener implements View.OnClickListener {
	private LogActivity logActivity;

	LogNavigateListener(LogActivity logActivity) {
		this.logActivity = logActivity;

	}

	@Override
	public final void onClick(View v) {
		// The result is also kept in the shared AppUtils.pending flag, which RegisterActivity
		// reads before showing its progress dialogs.
		AppUtils.pending = UpdateChecker.isNetworkAvailable(logActivity);

		if (!AppUtils.pending) {
			// When offline, the networking screen opens only if no prompt was shown and no
			// connection has finished; loginPromptShown then blocks repeats.
			if (!BookData.loginPromptShown && !BookData.connectionFinished) {
				BookData.autoRefresh = false;
				Intent intent = new Intent(logActivity, NetWorkingActivity.class);
				intent.putExtra("issign", 0);
				logActivity.startActivity(intent);
				BookData.loginPromptShown = true;
			}
		} else {
			Intent intent = new Intent(Tab1.instance, RegisterActivity.class);
			Tab1.instance.startActivityForResult(intent, LoginConfig.defaultPageSize);
			logActivity.finish();
		}

	}

}
