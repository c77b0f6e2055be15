/*
 * When the dialog is cancelled, marks the shared connection as finished first, so the flag is
 * already set when the synthetic back-key press reaches the shelf frame page.
 */
package com.lantarel.mydomain;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.bookactions.BookData;

final class InformationCancelListener2 implements DialogInterface.OnCancelListener {
	private InformationActivity activity;
	InformationCancelListener2(InformationActivity activity) {
		this.activity = activity;
	}
	public final void onCancel(DialogInterface dialog) {
		BookData.connectionFinished = true;
		ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
				KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
