/*
 * Key listener for a dialog. Menu and Back dismiss it and return false, so the event is not
 * reported as consumed. Every other key returns true and is swallowed.
 */
package com.lantarel.menu;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {

	private MenuDemoActivity activity;

	DialogKeyListener(MenuDemoActivity activity) {
		this.activity = activity;
	}

	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent keyEvent) {
		Log.v("demo", "listenr onkey.." + keyCode);
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_BACK:
			dialog.dismiss();
			flag = false;
			break;
		}

		return flag;
	}
}
