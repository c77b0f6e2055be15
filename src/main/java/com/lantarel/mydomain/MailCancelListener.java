/*
 * When the mail progress dialog is cancelled, sends a back key down event (code 4) to the shelf
 * frame page. Unlike BackKeyCancelListener2, it leaves BookData.connectionFinished unchanged.
 */
package com.lantarel.mydomain;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lantarel.shelf.ShelfFramePage;

// 对话框取消时的监听器
final class MailCancelListener implements
		DialogInterface.OnCancelListener {
	private MailActivity activity;

	MailCancelListener(MailActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		// 向书架页发送后退键
		ShelfFramePage.instance.onKeyDown(4, new KeyEvent(0, 4));
	}
}
