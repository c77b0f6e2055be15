package com.lantarel.bookmain;

import android.content.DialogInterface;

import com.lantarel.bookactions.BookData;

/**
 * Listen to cancel event created by ProgressDialog, and then stop the connect background.
 */
final class MemberCancelListener implements DialogInterface.OnCancelListener 
{
	private MemberMenuClickListener bm;
	
	/**
	 * Create a new MemberCancelListener.
	 * @param bm The MemberMenuClickListener
	 */
	MemberCancelListener(MemberMenuClickListener bm) {
		this.bm = bm;
	}
	
	/**
	 * Clearing connecting makes the follow handlers that test it drop the result that arrives
	 * after the cancel.
	 */
	@Override
	public final void onCancel(@SuppressWarnings("unused") final DialogInterface arg0) {
		BookData.connectionFinished = true;
		BookData.connecting = false;
	}

}
