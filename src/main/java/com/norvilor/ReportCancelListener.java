/*
 * Handles cancellation of the connection dialog by marking the connection finished and replaying a
 * Back key press on the shelf page.
 */
package com.norvilor;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lantarel.bookactions.BookData;
import com.lantarel.shelf.ShelfFramePage;

final class ReportCancelListener implements DialogInterface.OnCancelListener {
	private ServerConnector owner;

	ReportCancelListener(ServerConnector outer) {
		owner = outer;
	}

	/**
	 * 模拟执行返回
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		BookData.connectionFinished = true;
		// ShelfFramePage.instance has to be set already, or this call throws.
		ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
				KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
