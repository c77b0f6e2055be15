/*
 * Handles taps on the top-level menu tabs: it stores the tab in the static openCount, which
 * TouchHighlightListener reads, highlights the tab, and switches the page grid to that tab's
 * adapter.
 */
package com.lantarel.menu;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectListener implements AdapterView.OnItemClickListener {

	private MenuDemoActivity activity;

	ItemSelectListener(MenuDemoActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		MenuDemoActivity.openCount = position;
		
		activity.tabMenuPanel.selectItem(position);

		activity.tabMenuPanel.setAdapter(activity.itemAdapters[position]);
	}
}
