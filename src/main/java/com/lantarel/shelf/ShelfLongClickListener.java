/*
 * Opens the book menu through showBookMenu on a long press, only while ShelfFrontPage.resumed is
 * set and the slot is not empty; with showMore set, position 2 only logs.
 */
package com.lantarel.shelf;

import android.view.View;

import java.io.File;
import java.util.Map;

final class ShelfLongClickListener implements View.OnLongClickListener {
	private final int position;
	private ShelfAdapter adapter;
	
	ShelfLongClickListener(ShelfAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final boolean onLongClick(View v) {
		if (ShelfFrontPage.resumed && !(Boolean) ((Map) adapter.items.get(position)).get("isNULL")) {
			if (adapter.showMore && (position == 2)){
				ShelfFrontPage.logShelf(" long click");
			}else{
				File file = adapter.getBookFile(position);
				int id = 0;
				if (adapter.mode != 2)
					id = adapter.getIdAt(position);
				adapter.page.showBookMenu(file, adapter.mode,
						id);
			}
		}
		// True is returned in every case, so the long press is consumed even when nothing happens.
		return true;
	}
}
