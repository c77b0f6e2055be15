/*
 * Cancel listener for a progress dialog: on cancel it sets BookData.connectionFinished and sends a
 * synthetic Back key-down to ShelfFramePage.instance, the same steps SectionActivity takes inline
 * when its load dialog is cancelled.
 */
package com.lantarel.progression;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lantarel.bookactions.BookData;
import com.lantarel.shelf.ShelfFramePage;

final class LoadCancelListener implements DialogInterface.OnCancelListener {
	@Override
	public void onCancel(DialogInterface dialog) {

		BookData.connectionFinished=true;
		if(ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK,new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
		{
			
		}
	}
	
	LoadCancelListener(Booktabulation booktabulation) {
		this.booktabulation = booktabulation;
	}


	private Booktabulation booktabulation;
}
