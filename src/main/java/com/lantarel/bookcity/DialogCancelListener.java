package com.lantarel.bookcity;

import android.content.DialogInterface;

import com.lantarel.bookactions.BookData;

/**
 * Marks the connection finished and stopped when a dialog is cancelled.
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {

	private UserDialogListener holder;
	
    DialogCancelListener(UserDialogListener holder) {
		this.holder = holder;
    }
    
	@Override
	public final void onCancel(DialogInterface dialog) {
		// Clearing connecting makes FollowResultHandler ignore a result that arrives after the
		// cancel.
		BookData.connectionFinished = true;
		BookData.connecting = false;
	}
}
