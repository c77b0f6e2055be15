/*
 * Dialog button handler: whichever button is pressed, it hides the owner page's local history
 * container and drops the bookmark table through a new BookmarkDao stored on the page.
 */
package com.lantarel.shelf;

import android.content.DialogInterface;
import android.view.View;

import com.db.BookmarkDao;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	private ClearHistoryListener owner;

	ConfirmClickListener(ClearHistoryListener owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int clickedButton) {
		owner.page.localHistoryContainer.setVisibility(View.GONE);
		// The new BookmarkDao replaces the page's fileScanner, so later uses of that field on the
		// page see this instance.
		owner.page.fileScanner = new BookmarkDao(owner.page.context);

		owner.page.fileScanner.dropTable();

	}
}
