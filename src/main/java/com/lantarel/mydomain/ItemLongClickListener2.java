/*
 * On a long press of a row, opens a BookMenu for the entry at the view id, but only when the
 * activity's user check passes.
 */
package com.lantarel.mydomain;

import android.view.View;

import com.lantarel.bookactions.BookMenu;

// 长按新鲜事条目
final class ItemLongClickListener2 implements View.OnLongClickListener {
	private MyDomainActivity activity;

	ItemLongClickListener2(MyDomainActivity myDomainActivity) {
		activity = myDomainActivity;
	}

	@Override
	public boolean onLongClick(View clickedView) {
		if (activity.checkUserValid()) {
			new BookMenu(activity, this.activity.newThingsItems, clickedView.getId(),
					this.activity.newThingsIds, this.activity.selectedTab);
		}
		// The press is consumed even when no menu opens.
		return true;
	}
}
