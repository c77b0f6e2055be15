/*
 * Applies the results of the background load tasks to MainActivity's views on the handler's
 * thread. The codes are the ones the tasks send. Code 1 follows keywords, ads and the first book
 * page; 2 the categories; 3 the hot comments; 4 and 5 the second and third tab books; 6 the
 * members. Most cases build a MapListAdapter over the list the task filled and bind it to a list
 * view. Afterwards, any showing connection dialog is dismissed, whatever the code.
 */
package com.lantarel.bookcity;

import android.os.Handler;
import android.os.Message;

import com.lantarel.R;
import com.lantarel.bookactions.BookData;

/**
 * Fills the page's views once a background load has finished, then
 * closes the connection dialog.
 */
final class UiMessageHandler extends Handler {

	final MainActivity activity;

	UiMessageHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
			case 1:
				// The loop runs up to adLinks.size() but reads adTitles and adIds at the same
				// index, so all three lists must have the same length.
				for (int i = 0; i < activity.adLinks.size(); i++)
					activity.adBar.addAdImage(
							(String) activity.adTitles.get(i),
							(String) activity.adIds.get(i));

				activity.adBar.startAutoScroll();
				activity.searchInput.setHint(activity.defaultSearchText);
				MainActivity.initBookList(activity);
				MainActivity.initMemberList(activity);
				break;
			case 2:
				MapListAdapter classAdapter = new MapListAdapter(2, activity, activity.classifyItems,
						R.layout.classlist, new String[] { "ClassImage",
						"Classname", "BookCount", "ClassIntro" }, new int[] {
						R.id.Imaghead, R.id.sorttext, R.id.booknum,
						R.id.intro}, activity.cache);
				activity.classifyListView.setOnClickListener(
						new OpenBookClickListener(this));
				// Marks the categories as loaded, so later 分类 clicks do not load them again.
				MainActivity.markClassifyLoaded(activity);
				activity.classifyListView.setAdapter(classAdapter);
				break;
			case 3:
				MapListAdapter commentAdapter = new MapListAdapter(2, activity,
						activity.commentItems, R.layout.bookcomment,
						new String[]{"userimage", "username", "bookname",
							"subcontent"}, new int[] {R.id.commentimg,
								R.id.petname, R.id.opetname, R.id.comment},
								activity.cache);
				// Comments and members share memberListView, so whichever of messages 3 and 6
				// arrives last decides what it shows.
				activity.memberListView.setAdapter(commentAdapter);
				break;
			case 4:
				MapListAdapter bookAdapter = new MapListAdapter(1, activity, activity.secondTabBooks,
						R.layout.editlisttiao, new String[] { "bookimag",
						"bookname", "bookauthor" }, new int[] {
						R.id.bookImag, R.id.booknametext,
						R.id.bookauthortext}, activity.cache);
				// Codes 4 and 5 both bind to firstTabListView. Only the third-tab books add the
				// "newsections" column.
				activity.firstTabListView.setAdapter(bookAdapter);
				break;
			case 5:
				MapListAdapter bookAdapter1 = new MapListAdapter(1, activity, activity.thirdTabBooks,
						R.layout.editlisttiao, new String[] { "bookimag",
						"bookname", "bookauthor", "newsections" },
						new int[] { R.id.bookImag, R.id.booknametext,
						R.id.bookauthortext, R.id.muchtext}, activity.cache);
				activity.firstTabListView.setAdapter(bookAdapter1);
				break;
			case 6:
				MapListAdapter memberAdapter = new MapListAdapter(2, activity,
						activity.memberItems, R.layout.memberlist, new String[] {
						"nimgnum", "gender", "key_name", "readbookname",
						"fancount" }, new int[] { R.id.taitouimg,
						R.id.ImageView02, R.id.TextView01, R.id.TextView05,
						R.id.fancounttext}, activity.cache);
				activity.memberListView.setAdapter(memberAdapter);
				break;
		}

		// This runs after every case, including unknown codes, so the dialog closes even when
		// nothing was bound.
		if(BookData.connectDialog != null && BookData.connectDialog.isShowing()) {
			BookData.connectDialog.dismiss();
			BookData.connectionFinished = true;
		}
	}
}
