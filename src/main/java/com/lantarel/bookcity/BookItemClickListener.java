/*
 * Opens the book page for a clicked book in one of the three book tabs of MainActivity. The
 * clicked view's ID is the index into the list for activity.currentTab, and that row's "bookname"
 * and "bookid" values are copied into the intent. startTabActivity then launches BookmainActivity
 * inside the tab host.
 */
package com.lantarel.bookcity;

import android.content.Intent;
import android.view.View;

import com.lantarel.bookmain.BookmainActivity;
import com.image.IntentKeys;
import com.norvilor.AppUtils;

/**
 * Listens for clicks on a book item of the current tab. 
 */
final class BookItemClickListener implements View.OnClickListener {

	private MainActivity activity;
	
	BookItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Nothing opens unless AppUtils.pending is set; otherwise the no-network toast is shown.
		if (!AppUtils.pending) {
			MainActivity.showNoNetworkToast();
			return;
		}

		Intent intentBook = new Intent (activity, BookmainActivity.class);

		// Tabs 1, 2 and 3 read firstTabBooks, secondTabBooks and thirdTabBooks. For example,
		// currentTab 2 with view ID 4 sends the values of secondTabBooks.get(4). Any other
		// currentTab adds no extras but still starts the activity.
		switch (activity.currentTab) {
			case 1:
				intentBook.putExtra(IntentKeys.bookNameKey,
						activity.firstTabBooks.get(view.getId())
								.get("bookname").toString());
				intentBook.putExtra("bookid",
						activity.firstTabBooks.get(view.getId())
								.get("bookid").toString());
				break;
			case 2:
				intentBook.putExtra(IntentKeys.bookNameKey,
						activity.secondTabBooks.get(view.getId())
								.get("bookname").toString());
				intentBook.putExtra("bookid",
						activity.secondTabBooks.get(view.getId())
								.get("bookid").toString());
				break;
			case 3:
				intentBook.putExtra("bookname",
						activity.thirdTabBooks.get(view.getId())
								.get("bookname").toString());
				intentBook.putExtra("bookid",
						activity.thirdTabBooks.get(view.getId())
								.get("bookid").toString());
				break;
		}
		activity.startTabActivity(intentBook, 
				MainActivity.class,	BookmainActivity.class);
	}
}
