/*
 * When its dialog is cancelled, marks the shared connection as finished and sends a synthetic
 * back-key press to ShelfFramePage.instance, as if the user had pressed back there.
 */
package com.lantarel.bookmain;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lantarel.bookactions.BookData;
import com.lantarel.shelf.ShelfFramePage;

final class CommentCancelListener2 implements DialogInterface.OnCancelListener{
	private ParticularcommentActivity activity;
	CommentCancelListener2(ParticularcommentActivity activity){
		this.activity=activity;
	}
	
	public final void onCancel(DialogInterface dialog) {
		BookData.connectionFinished = true;
		ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

}
