/*
 * Button listener that closes the dialog it is attached to; the traffic statistics dialog uses it.
 */
package com.lantarel.advancedSettings;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	private AdvancedSettings settings;
	DismissListener(AdvancedSettings settings) {
		this.settings = settings;
	}
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
