/*
 * Builds the Intents that the mail poller queues for broadcast, choosing the action from a numeric
 * flag.
 */
package com.lantarel.service;

import android.content.Intent;

public final class MailIntents {
	/**
	 * 创建收信通知Intent
	 * 
	 * @param flag
	 *            flag为0时表示创建新邮件的通知Intent,为1时为系统消息的通知Intent
	 * @param msg
	 *            通知传递的消息，如果消息为空，则不附加消息内容
	 * @return 生成的Intent
	 */
	public static Intent createIntent(int flag, String msg) {
		Intent intent = new Intent();
		// Any flag other than 0 or 1 goes straight to default and leaves the action unset.
		switch (flag) {
		case 0:
			intent.setAction("com.lantarel.receivedMail");
			break;
		case 1:
			intent.setAction("com.lantarel.sysMessage");
		default:
			break;
		}
		if (msg != null)
			intent.putExtra("ExtraMessage", msg);
		return intent;
	}
}
