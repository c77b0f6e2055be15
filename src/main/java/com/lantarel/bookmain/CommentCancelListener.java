/*
 * When the comment page's progress dialog is cancelled, this marks BookData's connection as
 * finished and sends a synthetic Back key-down to ShelfFramePage.instance, which handles it like a
 * real Back press.
 */
package com.lantarel.bookmain;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lantarel.bookactions.BookData;
import com.lantarel.shelf.ShelfFramePage;

final class CommentCancelListener implements DialogInterface.OnCancelListener {

	private CommentmainActivity activity;

	CommentCancelListener(CommentmainActivity commentmainActivity) {
		
		this.activity = commentmainActivity;
		
	}

	public final void onCancel(DialogInterface dialog) {
		BookData.connectionFinished = true;

		ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
				KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

	}

}
