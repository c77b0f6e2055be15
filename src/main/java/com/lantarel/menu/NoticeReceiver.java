package com.lantarel.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NoticeReceiver extends BroadcastReceiver {

	private MenuDemoActivity activity;

	NoticeReceiver(MenuDemoActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Watched actions may carry a new name in ExtraMessage; a null or empty extra keeps
	 * noticeReason. SMS broadcasts go to their own handler.
	 */
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		System.out.println("action==>" + action);

		if (MenuDemoActivity.isAppMessage(action)) {
			String strName = intent.getStringExtra("ExtraMessage");

			if (strName != null && strName.length() != 0)
				activity.noticeReason = strName;

			MenuDemoActivity.showMessageBox(activity);

		}// 监听到短信行为
		else if ("android.provider.Telephony.SMS_RECEIVED".equals(action)) {
			System.out.println("监听到短信行为");
			MenuDemoActivity.showStatusBarBriefly(activity);

		}

	}
}
