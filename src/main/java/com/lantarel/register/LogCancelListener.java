/*
 * Dialog cancel handler that answers a cancel by sending a synthetic Back key-down event to the
 * static ShelfFramePage instance, which handles it as if Back were pressed.
 */
package com.lantarel.register;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lantarel.shelf.ShelfFramePage;

final class LogCancelListener implements DialogInterface.OnCancelListener {
	private LogActivity logActivity;

	LogCancelListener(LogActivity logActivity) {
		this.logActivity = logActivity;

	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
				KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

}
