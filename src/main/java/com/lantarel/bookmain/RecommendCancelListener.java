/*
 * Cancelling the recommendation's progress dialog marks BookData.connectionFinished true and
 * finishes RecommendDialog. RecommendHandler only acts while that flag is false, so a result that
 * arrives after the cancel is ignored.
 */
package com.lantarel.bookmain;

import android.content.DialogInterface;

import com.lantarel.bookactions.BookData;

final class RecommendCancelListener implements DialogInterface.OnCancelListener {

	private RecommendDialog dialog;

	RecommendCancelListener(RecommendDialog recommendDialog) {

		dialog = recommendDialog;

	}

	public final void onCancel(DialogInterface dialog) {
		BookData.connectionFinished = true;
		this.dialog.finish();
	}

}
