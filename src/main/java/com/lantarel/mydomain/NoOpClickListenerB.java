/*
 * Second dialog button listener with an empty onClick; its stored activity is never read.
 */
package com.lantarel.mydomain;

import android.content.DialogInterface;

final class NoOpClickListenerB implements DialogInterface.OnClickListener {
	private ModificationPassWordActivity activity;

	NoOpClickListenerB(ModificationPassWordActivity myDomainActivity) {
		activity = myDomainActivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
	}
}
