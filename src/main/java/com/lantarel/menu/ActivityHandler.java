/*
 * Dispatches reader-screen messages by what, on the looper the handler was created on. Message 0
 * follows ReadInitTask opening the book, 1 and 2 follow NextChapterTask and PreviousChapterTask
 * moving chapters on worker threads, and 3 rebuilds the reader layout and restores the saved page.
 * Cases 1 and 2 read the ErrorType.isWrongNet flag that those tasks clear before moving, and both
 * end by calling dismissProgressDialog.
 */
package com.lantarel.menu;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lantarel.R;
import com.zalratec.ErrorType;
import com.zalratec.turn.BookLayout;

final class ActivityHandler extends Handler {

	private MenuDemoActivity activity;

	ActivityHandler(MenuDemoActivity activity) {
		super();
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The reader view is built only while lock is still set from onCreate; later 0 messages
			// skip it.
			if (activity.lock)

				activity.onBookLoaded();

			// openReader's result is stored in book without a check, so book is tested for null
			// before the chapter cache of an online novel is created and started.
			if (activity.book != null && activity.book.isOnlineNovel()) {
				activity.book.initChapterCache();
				activity.book.chapterCache.start();
			}

			MenuDemoActivity.unlock(activity);
			break;
		case 1:
			boolean isUpdate1 = msg.getData().getBoolean("isUpdate");
			Log.v("act", "next isUpdate = " + isUpdate1);
			// A network failure flagged during the move wins over isUpdate; only without it does
			// isUpdate choose between a refresh and the last-chapter toast.
			if (ErrorType.isWrongNet) {
				activity.book.showNetworkError(-1,1);
			}else{
				if (isUpdate1) {
					activity.refreshReader();
				}else{
					activity.showToast7("已经是全本的最后一章");
				}
			}
			
			MenuDemoActivity.dismissProgressDialog(activity);
			break;
		case 2:
			boolean isUpdate2 = msg.getData().getBoolean("isUpdate");
			Log.v("act", "isUpdate = " + isUpdate2);
			Log.v("act", "WrongType.isWrongNet = " + ErrorType.isWrongNet);
			if (ErrorType.isWrongNet) {
				activity.book.showNetworkError(-1,1);
			}else{
				if (isUpdate2) {
					activity.refreshReader();
				}else{
					activity.showToast7("已经是全本的第一章");
				}
			}
			
			MenuDemoActivity.dismissProgressDialog(activity);
			break;
		case 3:
			activity.setContentView(R.layout.main);
			
			activity.bookWidget = (BookLayout)activity.findViewById(R.id.bookFrameLayout);
			
			activity.bookWidget.setPageAdapter(activity.bookAdapter);
			
			// A markPageIdx of -1 means no saved page index, so the position comes from
			// markPercent; any other value is restored as the page index. Both branches then mark
			// the index and refresh.
			if (activity.book.markPageIdx == -1) {
				activity.book.gotoPercent(activity.book.markPercent,activity.book.getFormat());
				activity.bookWidget.markIndexSet();
				activity.refreshReader();
			}else if(activity.book.markPageIdx != -1){

				activity.bookWidget.setIndexPage(activity.book.markPageIdx);
				activity.bookWidget.markIndexSet();
				activity.refreshReader();
			}
			
			MenuDemoActivity.setupMessageBar(activity,activity);
			
			MenuDemoActivity.disableSwap(activity);
			break;
		default:
			break;
		}
	};
}
