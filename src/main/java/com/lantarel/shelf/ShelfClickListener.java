package com.lantarel.shelf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import java.io.File;
import java.util.Map;

/**
 * Opens the shelf slot at a fixed position: with showMore set, position 2 opens CollectedBookList,
 * a non-empty slot opens its book through gotoRead, and an empty slot does nothing.
 */
final class ShelfClickListener implements OnClickListener {
	private final int position;
	private ShelfAdapter adapter;
	
	ShelfClickListener(ShelfAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// resumed is cleared before acting and set back only for an empty slot, so
		// ShelfLongClickListener, which requires it, ignores long presses after a tap that opened
		// something; in mode 2 the id stays 0.
		ShelfFrontPage.resumed = false;
		if (adapter.showMore && (position == 2)) {
			Intent intent = new Intent(adapter.page, CollectedBookList.class);
			adapter.page.startTabActivity(intent, ShelfFrontPage.class, CollectedBookList.class);
		} else if (!(Boolean) ((Map) adapter.items.get(position)).get("isNULL")) {
			((ImageView) v).setBackgroundColor(Color.TRANSPARENT);
			File file = adapter.getBookFile(position);
			int id = 0;
			if (adapter.mode != 2)
				id = adapter.getIdAt(position);
			adapter.page.gotoRead(file, id+"", adapter.mode);
		}else{
			 ShelfFrontPage.resumed = true;
		}
	}
}
