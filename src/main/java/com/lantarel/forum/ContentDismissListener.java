/*
 * Handles dialog cancel like a back press, but sets the shared connectionFinished flag before
 * forwarding the back key-down to the shelf frame page, so the flag is already set while the back
 * handling runs.
 */
package com.lantarel.forum;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lantarel.bookactions.BookData;
import com.lantarel.shelf.ShelfFramePage;

/**
 * 对话框取消时标记连接结束并模拟返回键.
 *
 */
final class ContentDismissListener implements DialogInterface.OnCancelListener {

	private ForumContentActivity activity;
	
	ContentDismissListener(ForumContentActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		BookData.connectionFinished = true;
		ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, 
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
};
