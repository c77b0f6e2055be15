/*
 * Handles the choice list for a book from local history: choice 1 deletes its bookmark by absolute
 * path and rebuilds the local history row, and choice 0 opens it through gotoRead with an empty id
 * and mode 2.
 */
package com.lantarel.shelf;

import android.content.DialogInterface;

import com.db.BookmarkDao;

import java.io.File;

final class BookOpenDialogListener implements DialogInterface.OnClickListener {
	private final File bookFile;
	private ShelfFrontPage page;
	
	BookOpenDialogListener(ShelfFrontPage page, File bookFile) {
		this.page = page;
		this.bookFile = bookFile;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int dialogListId) {
		int localListSize;
		switch (dialogListId) {
		case 1: // "删除"
			page.fileScanner = new BookmarkDao(page.context);
			page.fileScanner.deleteBookmark(bookFile.getAbsolutePath());
			page.localCovers.clear();
			// The covers list is emptied first so loadLocalHistory refills it, and its returned
			// count drives showLocalHistory once the old views are gone.
			localListSize = page.loadLocalHistory();
			page.fillPlaceholders(page.localCovers, page.localPaths, false);
			page.localHistoryContainer.removeAllViewsInLayout();
			page.showLocalHistory(localListSize);
			break;
		case 0: // 打开
			page.gotoRead(bookFile, "", 2);
			break;
		default:
			break;
		}
	}
}
