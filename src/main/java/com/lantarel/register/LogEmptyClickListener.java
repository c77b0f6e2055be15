/*
 * Dialog button handler whose onClick does nothing, so pressing the button leaves all behavior to
 * the dialog itself.
 */
package com.lantarel.register;

import android.content.DialogInterface;

final class LogEmptyClickListener implements DialogInterface.OnClickListener {
	private LogActivity logActivity;

	LogEmptyClickListener(LogActivity logActivity) {
		this.logActivity = logActivity;

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}

}
