/*
 * Routes a click on a row of the member tab to the page that row refers to. activity.memberTabType
 * chooses the list: 1 is the member-post feed in memberPosts, 2 the comments in commentItems and 3
 * the members in memberIds. The clicked view's ID is the row index in that list. For type 1, a
 * second switch on the row's entry in memberUserIds, parsed as an integer, picks the target page
 * and the map fields that supply its ID. Each target opens through startTabActivity inside
 * MainActivity's tab.
 */
package com.lantarel.bookcity;

import android.content.Intent;
import android.view.View;

import com.lantarel.bookmain.BookmainActivity;
import com.lantarel.forum.ForumContentActivity;
import com.lantarel.mydomain.MyDomainActivity;
import com.image.IntentKeys;
import com.norvilor.AppUtils;

/**
 * Listens for a click on an item of the member, comment or member-post list.
 */
final class ListItemClickListener implements View.OnClickListener {

	private MainActivity activity;

	ListItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Opens the page matching the clicked item; the view's ID is the
	 * item's index in its list.
	 * 
	 * @param view The clicked list item.
	 */
	@Override
	public final void onClick(View view) {
		// The toast blocks the click only when AppUtils.pending is false and commentItems is
		// empty. With pending false but comments already loaded, the click still goes through.
		if	(!AppUtils.pending && activity.commentItems.size() <= 0) {
			MainActivity.showNoNetworkToast();
			return;
		}

		switch (activity.memberTabType) {
			case 1:
				// memberUserIds holds each post's type as a string. A non-numeric value makes
				// parseInt throw NumberFormatException, and any value outside 1 to 10 opens
				// nothing.
				switch (Integer.parseInt(activity.memberUserIds.get(view.getId())))	{
					case 1:
						Intent intent_1 = new Intent (activity,
								MyDomainActivity.class);
						// Types 1, 6, 7 and 8 open the posting member's page, using the member ID
						// in "uservaluefield".
						intent_1.putExtra("petid", activity.memberPosts
								.get(view.getId()).get("uservaluefield")
								.toString());
						intent_1.putExtra("num", 1);
						activity.startTabActivity( intent_1,
								MainActivity.class, MyDomainActivity.class);
						break;

					case 2:
						Intent intent_2 = new Intent (
								activity, BookmainActivity.class);
						// Types 2 and 3 open the book given by "datatextfield1" and
						// "datavaluefield1"; type 4 uses the "datatextfield2" and
						// "datavaluefield2" pair instead.
						intent_2.putExtra(IntentKeys.bookNameKey,
								activity.memberPosts
										.get(view.getId()).get("datatextfield1")
										.toString());
						intent_2.putExtra("bookid", activity.memberPosts
								.get(view.getId()).get("datavaluefield1")
								.toString());
						activity.startTabActivity(intent_2,
								MainActivity.class, BookmainActivity.class);
						break;

					case 3:
						Intent intent_3 = new Intent (
								activity, BookmainActivity.class);
						intent_3.putExtra(IntentKeys.bookNameKey,
								activity.memberPosts
										.get((view.getId())).get("datatextfield1")
										.toString());
						intent_3.putExtra("bookid", activity.memberPosts
								.get(view.getId()).get("datavaluefield1")
								.toString());
						activity.startTabActivity(intent_3,
								MainActivity.class, BookmainActivity.class);
						break;

					case 4:
						Intent intent_4 = new Intent (
								activity, BookmainActivity.class);
						intent_4.putExtra(IntentKeys.bookNameKey,
								activity.memberPosts
										.get(view.getId()).get("datatextfield2")
										.toString());
						intent_4.putExtra("bookid", activity.memberPosts
								.get(view.getId()).get("datavaluefield2")
								.toString());
						activity.startTabActivity(intent_4,
								MainActivity.class, BookmainActivity.class);
						break;

					case 5:
						Intent intentaa_5 = new Intent (
								activity, ForumContentActivity.class);
						// Types 5 and 10 open a forum thread whose ID is "datavaluefield1"; only
						// type 10 also passes "num".
						intentaa_5.putExtra("ID", activity.memberPosts
								.get(view.getId()).get("datavaluefield1")
								.toString());
						activity.startTabActivity(intentaa_5,
								MainActivity.class, ForumContentActivity.class);
						break;

					case 6:
						Intent intent_6 = new Intent (activity,
								MyDomainActivity.class);
						intent_6.putExtra("petid", activity.memberPosts
								.get(view.getId()).get("uservaluefield")
								.toString());
						intent_6.putExtra("num", 1);
						activity.startTabActivity( intent_6, MainActivity.class,  MyDomainActivity.class);
						break;

					case 7:
						Intent intent_7 = new Intent (activity,
								MyDomainActivity.class);
						intent_7.putExtra("petid", activity.memberPosts
								.get(view.getId()).get("uservaluefield")
								.toString());
						intent_7.putExtra("num", 1);
						activity.startTabActivity( intent_7, MainActivity.class,  MyDomainActivity.class);
						break;

					case 8:
						Intent intent_8 = new Intent (activity,
								MyDomainActivity.class);
						intent_8.putExtra("petid",
								activity.memberPosts
										.get(view.getId()).get("uservaluefield")
										.toString());
						intent_8.putExtra("num", 1);
						activity.startTabActivity( intent_8, MainActivity.class,  MyDomainActivity.class);
						break;
					case 9:
						Intent intent_9 = new Intent (activity,
								MyDomainActivity.class);
						// Type 9 also opens a member page, but takes the member ID from
						// "datavaluefield1" instead of "uservaluefield".
						intent_9.putExtra("petid",
								activity.memberPosts
										.get(view.getId()).get("datavaluefield1")
										.toString());
						intent_9.putExtra("num", 1);
						activity.startTabActivity( intent_9, MainActivity.class,  MyDomainActivity.class);
						break;
					case 10:
						Intent intent_10 = new Intent (activity,
								ForumContentActivity.class);
						intent_10.putExtra("ID", activity.memberPosts
								.get(view.getId()).get("datavaluefield1")
								.toString());
						intent_10.putExtra("num", 1);
						activity.startTabActivity( intent_10, MainActivity.class,  ForumContentActivity.class);
						break;
					default: break;
				}
				break;
			case 2:
				Intent intent_2 = new Intent (activity,
						BookmainActivity.class);
				// Uses the clicked row of commentItems, the same list that ItemDialogClickListener
				// reads through selectedIndex.
				intent_2.putExtra(IntentKeys.bookNameKey, activity.commentItems
						.get(view.getId()).get("bookname").toString());
				intent_2.putExtra("bookid", activity.commentItems.get(
						view.getId()).get("bookid").toString());
				activity.startTabActivity( intent_2, MainActivity.class, BookmainActivity.class);
				break;
			case 3:
				Intent intent_3 = new Intent (activity, MyDomainActivity.class);
				// The member ID is passed straight from memberIds, with no toString call.
				intent_3.putExtra("petid", activity.memberIds.get(view.getId()));
				intent_3.putExtra("num", 1);
				activity.startTabActivity( intent_3, MainActivity.class, MyDomainActivity.class);
				break;
			default:
				break;
		}
	}
}
