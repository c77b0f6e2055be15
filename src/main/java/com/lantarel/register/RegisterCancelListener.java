/*
 * Cancel handler for a progress dialog: marks the shared connection finished, then sends a
 * synthetic Back key-down to the ShelfFramePage instance.
 */
package com.lantarel.register;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.bookactions.BookData;

final class RegisterCancelListener implements DialogInterface.OnCancelListener {
	private QuickRegisterClickListener registerActivity;

	RegisterCancelListener(QuickRegisterClickListener registerActivity) {
		this.registerActivity = registerActivity;

	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Set before the Back key is dispatched, so the state is updated first.
		BookData.connectionFinished = true;
		ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
				KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

}
