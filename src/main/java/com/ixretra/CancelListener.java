/*
 * Handles the user cancelling the loading dialog. It marks the connection as finished in BookData
 * and sends a back key press to the shelf frame page, which leaves the ad detail screen.
 */
package com.ixretra;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.bookactions.BookData;

final class CancelListener implements DialogInterface.OnCancelListener {
    private AdvertParticularActivity activity;
	CancelListener(AdvertParticularActivity activity1){
		activity=activity1;
	}
	@Override
	public void onCancel(final DialogInterface dialog) {
        BookData.connectionFinished = true;
        ShelfFramePage.instance.onKeyDown(  KeyEvent.KEYCODE_BACK   ,   new   KeyEvent(KeyEvent.ACTION_DOWN   ,   KeyEvent.KEYCODE_BACK   )   );      
	}
}
