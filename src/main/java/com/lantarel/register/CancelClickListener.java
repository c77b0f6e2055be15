/*
 * Negative-button handler for the account dialog opened by ForgotPasswordClickListener; the click
 * adds no action, and AlertDialog closes itself on the press.
 */
package com.lantarel.register;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	private ForgotPasswordClickListener forgotListener;

	CancelClickListener(ForgotPasswordClickListener forgotPasswordClickListener) {
		forgotListener = forgotPasswordClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
