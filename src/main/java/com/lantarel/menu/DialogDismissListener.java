/*
 * Dismiss listener that keeps a reader activity reference but does nothing when the dialog is
 * dismissed.
 */
package com.lantarel.menu;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {

	private MenuDemoActivity activity;

	DialogDismissListener(MenuDemoActivity activity) {
		this.activity = activity;
	}

	public final void onDismiss(DialogInterface innerDialog) {

	}
}
