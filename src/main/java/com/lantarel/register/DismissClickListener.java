/*
 * Dialog button handler that closes the clicked dialog and leaves its RegisterActivity open.
 */
package com.lantarel.register;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	private RegisterActivity activity;

	DismissClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
