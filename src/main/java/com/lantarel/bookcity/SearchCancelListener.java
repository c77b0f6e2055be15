/*
 * Cancelling its dialog sets BookData.connectionFinished to true. It then passes a synthetic Back
 * key-down event to ShelfFramePage.instance, which handles it like a Back press.
 */
package com.lantarel.bookcity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lantarel.bookactions.BookData;
import com.lantarel.shelf.ShelfFramePage;

final class SearchCancelListener implements DialogInterface.OnCancelListener {
	
	private MainActivity activity;
	
    SearchCancelListener(MainActivity activity) {
		this.activity = activity;
    }

	@Override
	public final void onCancel(DialogInterface dialog) {
		BookData.connectionFinished = true;
		ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
