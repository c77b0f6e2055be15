package com.lantarel.bookmain;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lantarel.bookactions.BookData;
import com.lantarel.shelf.ShelfFramePage;

/**
 * Listen to cancel event created by ProgressDialog, and then stop the connect background.
 */
final class ThreadCancelListener implements DialogInterface.OnCancelListener
{
	
	@SuppressWarnings("unused")
	private ParticularcommentActivity activity;
	
	/**
	 * Create a new ThreadCancelListener.
	 * @param activity The ParticularcommentActivity
	 */
	ThreadCancelListener(ParticularcommentActivity activity) 
	{
		this.activity = activity;
		
	}
	
	/**
	 * Cancelling the progress dialog marks the connection finished and sends a BACK key-down to
	 * ShelfFramePage.instance, so the user leaves this page instead of waiting on it.
	 */
	@Override
	public final void onCancel(@SuppressWarnings("unused") final DialogInterface arg0) {
		
		BookData.connectionFinished = true;
		ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
	}
}
