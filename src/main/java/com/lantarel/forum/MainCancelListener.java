/*
 * Treats cancelling a dialog as leaving the page: it marks the shared connection finished and
 * sends a synthetic back-key press to the current ShelfFramePage instance.
 */
package com.lantarel.forum;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.bookactions.BookData;

final class MainCancelListener implements DialogInterface.OnCancelListener {
	
	private ForumMainActivity mainActivity;
	
	/**
	 * 构造方法
	 * @param activity Activity
	 */
	MainCancelListener(ForumMainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public void onCancel(DialogInterface paramDialogInterface) {
		BookData.connectionFinished = true;
		ShelfFramePage.instance.onKeyDown(
				KeyEvent.KEYCODE_BACK, new KeyEvent(
						KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
