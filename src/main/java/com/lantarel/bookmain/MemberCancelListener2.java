package com.lantarel.bookmain;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lantarel.bookactions.BookData;
import com.lantarel.shelf.ShelfFramePage;

/**
 * Listen to cancel event created by ProgressDialog, and then stop the connect background.
 */
final class MemberCancelListener2 implements DialogInterface.OnCancelListener 
{
	private MemberActivity activity;
	
	/**
	 * Create a new MemberCancelListener2.
	 * @param activity The MemberActivity
	 */
	MemberCancelListener2(MemberActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Cancelling marks the connection finished and sends a BACK key-down to
	 * ShelfFramePage.instance, so the user leaves the member page.
	 */
	@Override
	public final void onCancel(@SuppressWarnings("unused") final DialogInterface arg0) {
		BookData.connectionFinished = true;
		ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
	}

}
