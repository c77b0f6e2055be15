/*
 * Handles the choice made in a comment item's popup menu, where "which" is the chosen menu index.
 * 0 opens the full comment page, 1 opens the commenter's personal page and 2 opens the commented
 * book. Every branch reads commentItems.get(activity.selectedIndex), so selectedIndex must point
 * at the pressed comment before the menu is shown. Each page is started through startTabActivity
 * inside MainActivity's tab.
 */
package com.lantarel.bookcity;

import android.content.DialogInterface;
import android.content.Intent;

import com.lantarel.bookmain.BookmainActivity;
import com.lantarel.bookmain.ParticularcommentActivity;
import com.lantarel.mydomain.MyDomainActivity;
import com.image.IntentKeys;
import com.norvilor.AppUtils;

/**
 * Listens for the user's selection of an action for a given list item; selections
 * from the popup menu.
 */
final class ItemDialogClickListener implements DialogInterface.OnClickListener {

	private MainActivity activity;

	ItemDialogClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(
			DialogInterface dialog, int which) {
		
		// Every menu choice needs AppUtils.pending set; otherwise the no-network toast is shown and
		// nothing opens.
		if	(!AppUtils.pending) {
			MainActivity.showNoNetworkToast();
			return;
		}

		switch (which) {
			case 0:
				Intent allcomment = new Intent (activity,
						ParticularcommentActivity.class);
				// All six extras come from the same comment map, and toString() is called on each
				// value, so every key must be present in that row.
				allcomment.putExtra(IntentKeys.bookNameKey, activity.commentItems
						.get(activity.selectedIndex).get("bookname")
						.toString());
				allcomment.putExtra("tid", activity.commentItems.get(
						activity.selectedIndex).get("tid")
						.toString());
				allcomment.putExtra("username", activity.commentItems.get(
						activity.selectedIndex).get("username")
						.toString());
				allcomment.putExtra("subcontent", activity.commentItems
						.get(activity.selectedIndex).get("subcontent")
						.toString());
				allcomment.putExtra("userid", activity.commentItems
						.get(activity.selectedIndex).get("userid")
						.toString());
				allcomment.putExtra("userimage", activity.commentItems
						.get(activity.selectedIndex).get("userimage")
						.toString());
				activity.startTabActivity(allcomment, MainActivity.class,
						ParticularcommentActivity.class);
				break;
			case 1:

				Intent petname = new Intent (activity,
						MyDomainActivity.class);
				// The commenter's "userid" is passed as "petid", and "num" is always 1 on this
				// path.
				petname.putExtra("petid",
						activity.commentItems
								.get(activity.selectedIndex).get("userid")
								.toString());
				petname.putExtra("num", 1);
				activity.startTabActivity( petname,
						MainActivity.class, MyDomainActivity.class);
				break;
			case 2:
				Intent opetname = new Intent (
						activity, BookmainActivity.class);
				opetname.putExtra(IntentKeys.bookNameKey,
						activity.commentItems
								.get(activity.selectedIndex).get("bookname")
								.toString());
				opetname.putExtra("bookid", activity.commentItems
						.get(activity.selectedIndex).get("bookid")
						.toString());
				activity.startTabActivity(opetname,
						MainActivity.class, BookmainActivity.class);
				break;
			// Any other menu index opens nothing.
			default:
				break;
		}
	}
}
