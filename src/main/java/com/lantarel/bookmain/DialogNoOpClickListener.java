/*
 * Does nothing on click; the dialog's own handling closes it.
 */
package com.lantarel.bookmain;

import android.content.DialogInterface;

final class DialogNoOpClickListener implements DialogInterface.OnClickListener {

	private BookmainActivity activity;

	DialogNoOpClickListener(BookmainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int item) {
		// No op
	}
}
