package com.lantarel.bookcity;

import android.content.Context;
import android.view.View;

import com.lantarel.bookactions.BookData;
import com.lantarel.shelf.Tab1;

/**
 * Listens for the user's long click on a list item and shows the item's menu.
 */
final class ItemLongClickListener2 implements View.OnLongClickListener {

	private MainActivity activity;

	ItemLongClickListener2(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onLongClick(View view) {

		view.requestFocus();
		// The view's ID is stored as pageIndex so BookItemDialogListener knows which item the menu
		// is for.
		activity.pageIndex = view.getId();
		Tab1.createAlertBuilder((Context) Tab1.instance)
				.setItems(BookData.readMenuItems,
						new BookItemDialogListener(activity)).show();	

		// Returning true consumes the long click, so no ordinary click follows it.
		return true;
	}
}
