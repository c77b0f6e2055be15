/*
 * When the progress dialog is cancelled, marks the shared connection as finished and sends a back
 * key down event (key code 4) to the shelf frame page.
 */
package com.lantarel.mydomain;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lantarel.bookactions.BookData;
import com.lantarel.shelf.ShelfFramePage;

// 对话框取消时，标记连接结束并向书架页发送后退键
final class BackKeyCancelListener2 implements DialogInterface.OnCancelListener {
	private LeaveWordActivity activity;

	BackKeyCancelListener2(LeaveWordActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		BookData.connectionFinished = true;
		ShelfFramePage.instance.onKeyDown(4, new KeyEvent(0, 4));
	}
}
