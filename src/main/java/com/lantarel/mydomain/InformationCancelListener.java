/*
 * When the information dialog is cancelled, marks the connection as finished in BookData. It then
 * sends a synthetic back-key press to the shelf frame page, so cancelling leaves the screen like
 * Back.
 */
package com.lantarel.mydomain;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lantarel.bookactions.BookData;
import com.lantarel.shelf.ShelfFramePage;

final class InformationCancelListener implements
		DialogInterface.OnCancelListener {
	private InformationActivity activity;

	InformationCancelListener(InformationActivity informationActivityParam) {
		activity = informationActivityParam;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		BookData.connectionFinished = true;
		ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
				KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
