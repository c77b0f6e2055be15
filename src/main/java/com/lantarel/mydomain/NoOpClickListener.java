/*
 * Dialog button listener whose onClick runs no code; the stored activity is never read.
 */
package com.lantarel.mydomain;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	private ModificationPassWordActivity activity;

	NoOpClickListener(ModificationPassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
	}
}
