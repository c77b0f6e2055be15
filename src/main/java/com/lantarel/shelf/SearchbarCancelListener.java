/*
 * Closes the search bar activity when clicked; nothing typed into the search box is read or
 * submitted.
 */
package com.lantarel.shelf;

import android.view.View;
import android.view.View.OnClickListener;

final class SearchbarCancelListener implements OnClickListener {
	private SearchbarActivity activity;

	SearchbarCancelListener(SearchbarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
