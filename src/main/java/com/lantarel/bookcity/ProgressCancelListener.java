package com.lantarel.bookcity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lantarel.bookactions.BookData;
import com.lantarel.shelf.ShelfFramePage;

/**
 * When a dialog is cancelled, marks the connection finished and sends
 * a Back key press to the current shelf frame.
 */
final class ProgressCancelListener implements DialogInterface.OnCancelListener {
	
	private MainActivity activity;
	
    ProgressCancelListener(MainActivity activity) {
		this.activity = activity;
    }

	@Override
	public final void onCancel(DialogInterface dialog) {
		// The connection is flagged finished first. Then a synthetic Back press goes to the static
		// current frame, which must be non-null.
		BookData.connectionFinished = true;
		ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
