package com.lantarel.menu;

final class PageRefreshTask implements Runnable {

	private MenuItemClickListener owner;
	
	PageRefreshTask(MenuItemClickListener owner){
		this.owner = owner;
	}
	
	public final void run() {
		// Turns one page; ShowNextTask schedules the next run once the turn has finished.
		owner.activity.bookWidget.pageView.startCornerTurn();
	}
}
