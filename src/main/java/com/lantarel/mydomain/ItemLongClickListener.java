/*
 * On a long press, if the activity reports a valid user, opens a BookMenu over the liked items.
 * The pressed view's ID, the like IDs and the selected tab go with it. Always returns true,
 * consuming the press.
 */
package com.lantarel.mydomain;

import android.view.View;

import com.lantarel.bookactions.BookMenu;

final class ItemLongClickListener implements View.OnLongClickListener {
	private MyDomainActivity activity;

	ItemLongClickListener(MyDomainActivity myDomainActivity) {
		activity = myDomainActivity;
	}

	@Override
	public boolean onLongClick(View clickedView) {
		if (activity.checkUserValid()) {
			new BookMenu(activity, this.activity.likeItems, clickedView.getId(),
					this.activity.likeIds, this.activity.selectedTab);
		}
		return true;
	}
}
