package com.lantarel.bookcity;

/**
 * Loads the book list of the second tab in the background.
 */
final class FirstTabLoadTask implements Runnable {

	private MainActivity activity;

	FirstTabLoadTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// All book lists are cleared before loading, so other tabs' lists are emptied too.
		MainActivity.clearBookLists(activity);
		MainActivity.loadBookList(activity, "1", "1", 2);
		// The loaded flag is set before fillBookList, and message 4 comes last so the UI binds the
		// filled list.
		activity.secondTabLoaded = true;
		activity.fillBookList(2);
		activity.mainHandler.sendEmptyMessage(4);
	}
}
