/*
 * Runs when the follow progress dialog is cancelled. It sets BookData.connectionFinished to true
 * and connecting to false, reversing the values FollowClickListener sets before starting
 * FollowTask.
 */
package com.lantarel.bookmain;

import android.content.DialogInterface;

import com.lantarel.bookactions.BookData;

final class FollowCancelListener implements DialogInterface.OnCancelListener {

	private FollowClickListener followClick;

	FollowCancelListener(FollowClickListener followClick) {

		this.followClick = followClick;

	}

	public final void onCancel(DialogInterface dialog) {
		BookData.connectionFinished = true;
		BookData.connecting = false;
	}

}
