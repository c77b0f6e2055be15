/*
 * Chapter moves open a cancelable progress dialog and run PreviousChapterTask or NextChapterTask
 * on a new thread; the tasks report back through messageHandler. The list button saves the screen
 * direction and a bookmark record, pushes that record onto quaternaryStack, and then opens either
 * the chapter list or the section screen.
 */
package com.lantarel.menu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.lantarel.R;
import com.lantarel.progression.SectionInReadActivity;
import com.lantarel.shelf.ChapterListInRead;
import com.image.IntentKeys;
import com.zalratec.BookRecord;
import com.zalratec.ReaderSettings;

/**
 * Handles the previous chapter, chapter list and next chapter buttons. Every path except the
 * section screen dismisses tabMenuDlg.
 */
final class MenuClickListener implements View.OnClickListener {

	final MenuDemoActivity activity;

	MenuClickListener(MenuDemoActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(View view) {
		Log.e("demo", "top click");

		Intent intent;
		BookRecord record;

		switch (view.getId()) {

		case R.id.LinearLayout04:
			// Indeterminate and cancelable. ActivityHandler dismisses it when message 2 arrives,
			// or message 1 for the next-chapter button.
			activity.barProDia = ProgressDialog.show(activity, "连接中..","连接中..请稍候....", true, true);

			new Thread(new PreviousChapterTask(this)).start();
			
			Log.v("demo", "former chapter");
			break;
		case R.id.LinearLayout05:
			activity.prefsDemo.putInt(ReaderSettings.SCREEN_DIRECTION_KEY,activity.screenDirection );
			
			record = MenuDemoActivity.saveBookmarkOf(activity,activity.m_fileName,activity.bookId);
			
			MenuDemoActivity.quaternaryStack.push(record);
			
			Log.v("act", "menuAct push stackSize = " + MenuDemoActivity.tertiaryStack.size());
			
			String previousName = BaseActivity.previousClass.getSimpleName();
			Log.v("demo", "previousName = " + previousName);
			
			// The chapter list opens only when the format is not 4, continuous reading is off and
			// the previous activity was CollectedBookList or ShelfFrontPage; the collected book
			// name is pushed onto secondaryStack first. Otherwise the book id goes onto
			// tertiaryStack and the section screen opens.
			if (activity.book.getFormat() != 4 && !ReaderSettings.continuousRead
					&& (previousName.equals("CollectedBookList")
					|| previousName.equals("ShelfFrontPage"))) {
				
				
				MenuDemoActivity.secondaryStack.push(activity.m_collectBookName);
				
				intent = new Intent();
				intent.putExtra(IntentKeys.chapterBookNameKey, activity.m_collectBookName);
				intent.putExtra(IntentKeys.chapterFromActivityKey, MenuDemoActivity.class);
				intent.setClass(activity.context, ChapterListInRead.class);
				activity.startActivity(intent);
				
				Log.v("demo", "go chapterListInRead");
			} else {

				MenuDemoActivity.tertiaryStack.push(activity.bookId);

				intent = new Intent(activity, SectionInReadActivity.class);
				intent.putExtra("bookid", activity.bookId);
				activity.startTrackedActivity(intent, MenuDemoActivity.class,
						SectionInReadActivity.class);
				// The early return leaves tabMenuDlg open on this path.
				return;
			}
			break;
		case R.id.LinearLayout06:
			activity.barProDia = ProgressDialog.show(activity, "连接中..","连接中..请稍候....", true, true);
			
			new Thread(new NextChapterTask(this)).start();
			
			Log.v("demo", "next chapter");
			break;

		default:
			break;
		}

		// Reached by both chapter buttons, the chapter-list path and unknown ids.
		activity.tabMenuDlg.dismiss();
	}
}
