package com.lantarel.bookcity;

import android.view.View;

import com.norvilor.AppUtils;

final class ItemLongClickListener implements View.OnLongClickListener {
	private MainActivity activity;

	ItemLongClickListener(MainActivity activity0) {
		activity = activity0;
	}

	@Override
	public final boolean onLongClick(View view) {
		// The row's view id is its position. Member tab types 1 and 3 swap to menus 3 and 1, and
		// other types do nothing. Returning true consumes the long click.
		view.requestFocus();
		if (AppUtils.pending) {
			switch (activity.memberTabType) {
			case 1:
				activity.selectedIndex = view.getId();
				MainActivity.showItemMenu(activity, 3);
				break;
			case 2:
				activity.selectedIndex = view.getId();
				MainActivity.showItemMenu(activity, 2);
				break;
			case 3:
				activity.selectedIndex = view.getId();
				MainActivity.showItemMenu(activity, 1);
				break;
			}
		} else {
			MainActivity.showNoNetworkToast();
		}
		return true;
	}
}
