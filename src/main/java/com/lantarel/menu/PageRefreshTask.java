package com.lantarel.menu;

final class PageRefreshTask implements Runnable {

	private MenuItemClickListener owner;
	
	PageRefreshTask(MenuItemClickListener owner){
		this.owner = owner;
	}
	
	public final void run() {
		// Refreshes only when a page is pending, and cancels that page before refreshing.
		if (owner.activity.bookLayout.pageView.isPending()) {
			owner.activity.bookLayout.pageView.cancelPending();
			owner.activity.refreshPage();
		}
	}
}
