/*
 * When a forum-list dialog is cancelled, forwards a back key-down to the shelf frame page and then
 * marks the shared connection state as finished.
 */
package com.lantarel.forum;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lantarel.bookactions.BookData;
import com.lantarel.shelf.ShelfFramePage;

/**
 * 取消.
 *
 */
final class ForumCancelListener implements DialogInterface.OnCancelListener{

	private ForumAcitvity activity;

	ForumCancelListener(ForumAcitvity activity){
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, 
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		BookData.connectionFinished = true;
	}
}
