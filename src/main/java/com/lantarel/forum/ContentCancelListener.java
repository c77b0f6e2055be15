/*
 * When the dialog it is attached to is cancelled, sends a back key-down to the shelf frame page
 * and then marks the shared connection state as finished, so anything waiting on the connection
 * can stop.
 */
package com.lantarel.forum;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lantarel.bookactions.BookData;
import com.lantarel.shelf.ShelfFramePage;

/**
 * 对话框取消时模拟返回键.
 *
 */
final class ContentCancelListener implements DialogInterface.OnCancelListener {

	private ForumContentActivity activity;
	
	ContentCancelListener(ForumContentActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, 
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		BookData.connectionFinished = true;
	}
};
