package com.lantarel.bookcity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lantarel.bookactions.BookData;
import com.lantarel.shelf.ShelfFramePage;

/**
 * When a dialog is cancelled, marks the connection finished and sends
 * a Back key press to the current shelf frame.
 */
final class KeyBackCancelListener implements DialogInterface.OnCancelListener {

	private MainActivity activity;
	
    KeyBackCancelListener(MainActivity activity) {
		this.activity = activity;
    }

	@Override
	public final void onCancel(DialogInterface dialog) {
		// The connection is marked finished before the Back press, so waiting work can see it
		// stop.
		BookData.connectionFinished = true;
		// A synthetic Back press goes straight to the static current frame. This throws if no
		// frame is set.
		ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
