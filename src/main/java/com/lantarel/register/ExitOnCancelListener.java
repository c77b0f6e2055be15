/*
 * On cancel of a dialog, marks the shared connection as finished in BookData and then closes the
 * registering RegisterActivity.
 */
package com.lantarel.register;

import android.content.DialogInterface;

import com.lantarel.bookactions.BookData;

final class ExitOnCancelListener implements DialogInterface.OnCancelListener {

	private RegisterActivity activity;

	ExitOnCancelListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		BookData.connectionFinished = true;
		activity.finish();
	}
}
