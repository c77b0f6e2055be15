/*
 * When the follow progress dialog is cancelled, marks the connection finished and clears
 * connecting, so a handler that checks BookData.connecting, as BookmainMessageHandler does, shows
 * no later result.
 */
package com.lantarel.bookmain;

import android.content.DialogInterface;

import com.lantarel.bookactions.BookData;

final class FollowCancelListener2 implements DialogInterface.OnCancelListener{
	private FollowDialogClickListener owner;
	FollowCancelListener2(FollowDialogClickListener owner){
		this.owner=owner;
	}
	
	
	public final void onCancel(DialogInterface dialog) {
		BookData.connectionFinished = true;
		BookData.connecting = false;
	}

}
