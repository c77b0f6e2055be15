/*
 * On long press, shows a dialog built by Tab1.createAlertBuilder that lists
 * BookData.readMenuItems, and hands the chosen entry and the pressed view to a
 * BookOptionClickListener.
 */
package com.lantarel.bookmain;

import android.app.AlertDialog;
import android.view.View;

import com.lantarel.bookactions.BookData;
import com.lantarel.shelf.Tab1;

final class BookmainItemLongClickListener implements View.OnLongClickListener {

	final BookmainActivity activity;

	BookmainItemLongClickListener(BookmainActivity activity) {
		this.activity = activity;
	}

	public final boolean onLongClick(View view) {
		AlertDialog.Builder builder = Tab1.createAlertBuilder(Tab1.instance);
		builder.setItems(BookData.readMenuItems, new BookOptionClickListener(
				this, view));

		builder.show();
		// Returning true consumes the long press, so no ordinary click is delivered after it.
		return true;
	}
}
