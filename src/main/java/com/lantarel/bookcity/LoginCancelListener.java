/*
 * When its dialog is cancelled, sets BookData.connectionFinished to true. It then sends a Back
 * key-down event to ShelfFramePage.instance, so the shelf frame reacts as if Back had been
 * pressed.
 */
package com.lantarel.bookcity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lantarel.bookactions.BookData;
import com.lantarel.shelf.ShelfFramePage;

final class LoginCancelListener implements DialogInterface.OnCancelListener {

	private MainActivity activity;
	
    LoginCancelListener(MainActivity activity) {
    	this.activity = activity;
    }
    
	@Override
	public final void onCancel(DialogInterface dialog) {
		BookData.connectionFinished = true;
		ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
	
}
