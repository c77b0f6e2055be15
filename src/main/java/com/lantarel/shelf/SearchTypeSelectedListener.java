/*
 * Keeps the activity's searchCondition equal to the selected position, so 0 searches book names
 * and 1 authors in SearchSubmitListener; clearing the selection falls back to 0.
 */
package com.lantarel.shelf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

final class SearchTypeSelectedListener implements OnItemSelectedListener {
	private SearchbarActivity activity;

	SearchTypeSelectedListener(SearchbarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view,
			int position, long id) {
		activity.searchCondition = position;
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
		activity.searchCondition = 0;
	}
}
