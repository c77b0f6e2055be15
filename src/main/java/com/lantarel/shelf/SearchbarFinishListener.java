/*
 * Finishes the search bar activity on any click, the same single call the cancel listener makes.
 */
package com.lantarel.shelf;

import android.view.View;
import android.view.View.OnClickListener;

final class SearchbarFinishListener implements OnClickListener {
	private SearchbarActivity activity;

	SearchbarFinishListener(SearchbarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
