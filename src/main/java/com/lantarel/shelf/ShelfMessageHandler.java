/*
 * Runs shelf work posted from other threads on the handler's thread: 4 reopens ShelfFrontPage and
 * rebuilds it, 5 opens a book file with the type and id in its bundle, and 6 opens ChapterList for
 * the file in its bundle.
 */
package com.lantarel.shelf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.image.IntentKeys;

import java.io.File;

final class ShelfMessageHandler extends Handler {
	private ShelfFrontPage frontPage;

	ShelfMessageHandler(ShelfFrontPage page) {
		this.frontPage = page;
	}

	@Override
	public final void handleMessage(Message msg) {
		Intent intent;
		switch (msg.what) {
		case 4:
			intent = new Intent(frontPage, ShelfFrontPage.class);
			frontPage.startTabActivity(intent, ShelfFrontPage.class,
					ShelfFrontPage.class);
			frontPage.rebuildPage();
			break;
		case 5:
			// BookImportTask posts this message with ekdType 0 and the bookId and bookFile keys
			// read here.
			Bundle data = msg.getData();
			int type = data.getInt("ekdType");
			File destFile = (File) data.getSerializable("bookFile");
			String bookId = data.getString("bookId");
			frontPage.openBookFile(type, destFile, bookId);
			// The loading dialog is dismissed only after the page action, and the null and
			// isShowing checks let these messages arrive when no dialog is up.
			if ((frontPage.loadingDialog != null)
					&& (frontPage.loadingDialog.isShowing()))
				frontPage.loadingDialog.dismiss();
			break;
		case 6:
			destFile = (File) msg.getData().getSerializable(
					IntentKeys.chapterBookNameKey);
			intent = new Intent();
			intent.putExtra(IntentKeys.chapterFromActivityKey,
					ShelfFrontPage.class);
			intent.putExtra(IntentKeys.chapterBookNameKey, destFile);
			intent.setClass(frontPage.context, ChapterList.class);
			frontPage.startTabActivity(intent, ShelfFrontPage.class,
					ChapterList.class);
			if ((frontPage.loadingDialog != null)
					&& (frontPage.loadingDialog.isShowing()))
				frontPage.loadingDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
