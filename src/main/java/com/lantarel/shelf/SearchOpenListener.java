/*
 * Opens SearchbarActivity tagged with searchIntent "frontPage", started from the hosting parent
 * with request code 0, the code Tab1.onActivityResult treats as a search result.
 */
package com.lantarel.shelf;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class SearchOpenListener implements OnClickListener {
	private ShelfFrontPage page;
	
	SearchOpenListener(ShelfFrontPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(page, SearchbarActivity.class);
		intent.putExtra("searchIntent", "frontPage");
		page.getParent().startActivityForResult(intent, 0);
	}
}
