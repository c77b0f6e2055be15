/*
 * On dialog cancel, marks the connection as finished and clears the connecting flag in BookData
 * without leaving the screen. The stored activity is not used.
 */
package com.lantarel.mydomain;

import android.content.DialogInterface;

import com.lantarel.bookactions.BookData;

final class ResetFlagsCancelListener implements DialogInterface.OnCancelListener {
	private MyDomainActivity activity;
	
	ResetFlagsCancelListener(MyDomainActivity activity2) {
		this.activity=activity2;
	}

	@Override
	public final void onCancel(DialogInterface arg0) {
		BookData.connectionFinished = true;
		BookData.connecting = false;
	}
}
