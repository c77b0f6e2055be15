/*
 * On dialog cancel, sets BookData.connectionFinished and clears BookData.connecting, staying on
 * the current screen. The stored activity is not read.
 */
package com.lantarel.mydomain;

import android.content.DialogInterface;

import com.lantarel.bookactions.BookData;

final class ResetFlagsCancelListenerB implements DialogInterface.OnCancelListener {
	private MyDomainActivity activity;

	ResetFlagsCancelListenerB(MyDomainActivity myDomainActivity) {
		activity = myDomainActivity;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		BookData.connectionFinished = true;
		BookData.connecting = false;
	}
}
