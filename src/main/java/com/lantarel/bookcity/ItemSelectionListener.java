/*
 * Copies the selected position of an AdapterView into MainActivity.searchMode, so the position
 * index doubles as the search mode.
 */
package com.lantarel.bookcity;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectionListener implements AdapterView.OnItemSelectedListener {
	private MainActivity activity;

	ItemSelectionListener(MainActivity activity0) {
		activity = activity0;
	}

	@Override
	public final void onItemSelected(AdapterView adapterview, View view,
			int i, long l) {
		activity.searchMode = i;
	}

	@Override
	public final void onNothingSelected(AdapterView adapterview) {
		// With nothing selected, the mode falls back to 2.
		activity.searchMode = 2;
	}
}
