/*
 * Cancel handler that flags the shared connection in BookData as finished and closes
 * RegisterActivity, the same steps ExitOnCancelListener takes.
 */
package com.lantarel.register;

import android.content.DialogInterface;

import com.lantarel.bookactions.BookData;

final class RegisterCancelListener2 implements DialogInterface.OnCancelListener {
	private RegisterActivity activity;

	RegisterCancelListener2(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		BookData.connectionFinished = true;
		activity.finish();
	}
}
