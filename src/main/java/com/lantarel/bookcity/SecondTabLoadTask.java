package com.lantarel.bookcity;

/**
 * Loads the book list of the third tab in the background.
 */
final class SecondTabLoadTask implements Runnable {

	private MainActivity activity;

	SecondTabLoadTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// All book lists are cleared first. The loaded flag precedes fillBookList, and message 5
		// comes last.
		MainActivity.clearBookLists(activity);
		MainActivity.loadBookList(activity, "2", "1", 3);
		activity.thirdTabLoaded = true;
		activity.fillBookList(3);
		activity.mainHandler.sendEmptyMessage(5);
	}
}
