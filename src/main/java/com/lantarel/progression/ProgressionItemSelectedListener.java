/*
 * Reacts to a selection in an AdapterView for Progressionay by using the selected position as
 * bookType. It then returns to page 1 at record 1 and reruns queryBooks with the current pageSize
 * and sortType.
 */
package com.lantarel.progression;

import android.view.View;
import android.widget.AdapterView;

final class ProgressionItemSelectedListener implements
		AdapterView.OnItemSelectedListener {
	private Progressionay activity;

	ProgressionItemSelectedListener(Progressionay activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		activity.bookType = pos;
		activity.currentPage = 1;
		activity.startRecord = 1;
		activity.queryBooks(activity.startRecord + "", activity.pageSize
				+ "", activity.bookType + "", activity.sortType);
		activity.listView.setAdapter(activity.adapter);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
