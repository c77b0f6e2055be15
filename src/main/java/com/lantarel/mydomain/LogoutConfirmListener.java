/*
 * On confirming logout, clears the saved login and stops MailService. It then opens LogActivity
 * from Tab1 for a result, using LoginConfig.defaultPageSize as the request code. Finally it resets
 * UserInfo and sends a synthetic back-key press to the shelf frame page.
 */
package com.lantarel.mydomain;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.lantarel.register.LogActivity;
import com.lantarel.register.UserInfo;
import com.lantarel.service.MailService;
import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.shelf.Tab1;
import com.image.LoginConfig;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {
	private MyDomainActivity activity;

	LogoutConfirmListener(MyDomainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		activity.clearSavedLogin();
		Intent intent1 = new Intent(activity, MailService.class);
		activity.stopService(intent1);
		Intent intent = new Intent(Tab1.instance, LogActivity.class);
		Tab1.instance.startActivityForResult(intent, LoginConfig.defaultPageSize);
		UserInfo.reset();
		ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
				KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
