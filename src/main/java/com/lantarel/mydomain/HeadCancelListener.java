/*
 * When the dialog is cancelled, sends a synthetic back-key press to the shelf frame page and then
 * marks the shared connection as finished.
 */
package com.lantarel.mydomain;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.bookactions.BookData;

final class HeadCancelListener implements DialogInterface.OnCancelListener {
	private HeadActivity activity;
	HeadCancelListener(HeadActivity activity) {
		this.activity = activity;
	}
	public final void onCancel(DialogInterface dialog) {
		// Only an ACTION_DOWN event is delivered here; no matching key-up follows.
		ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
				KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		BookData.connectionFinished = true;
	}
}
