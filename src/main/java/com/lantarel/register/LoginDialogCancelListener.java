/*
 * Cancel handler for the login progress dialog created by LoginClickListener; it forwards a Back
 * key-down event to the static ShelfFramePage.instance, which therefore must not be null here.
 */
package com.lantarel.register;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lantarel.shelf.ShelfFramePage;

final class LoginDialogCancelListener implements
		DialogInterface.OnCancelListener {
	private LoginClickListener clickListener;

	LoginDialogCancelListener(LoginClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Cancelling the dialog acts like pressing Back on the shelf page
		ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
				KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
