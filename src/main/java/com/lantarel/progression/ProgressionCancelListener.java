/*
 * When a dialog opened for Progressionay is cancelled, this listener sets the static
 * BookData.connectionFinished flag and sends a synthetic Back key-down event to the shelf page's
 * static instance.
 */
package com.lantarel.progression;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.bookactions.BookData;

final class ProgressionCancelListener implements
		DialogInterface.OnCancelListener {
	private Progressionay activity;

	ProgressionCancelListener(Progressionay activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		BookData.connectionFinished = true;
		ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
				KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
