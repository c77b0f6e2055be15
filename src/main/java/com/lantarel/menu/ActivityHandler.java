package com.lantarel.menu;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lantarel.R;
import com.zalratec.ErrorType;
import com.zalratec.turn.BookLayout;

/**
 * Background tasks post here so that view work runs on this handler's thread. what: 0 reader
 * opened, 1 next chapter, 2 previous chapter, 3 build reading layout.
 */
final class ActivityHandler extends Handler {

	private MenuDemoActivity activity;

	ActivityHandler(MenuDemoActivity activity) {
		super();
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The reader view is built only while readerReady is false; later 0 messages skip it.
			if (!activity.readerReady)

				activity.setupReaderView();

			if (activity.reader != null && activity.reader.isPaused()) {
				activity.reader.resumePlay();
				activity.reader.autoPlayTimer.start();
			}

			MenuDemoActivity.finishStartup(activity);
			break;
		case 1:
			boolean isUpdate1 = msg.getData().getBoolean("isUpdate");
			Log.v("act", "next isUpdate = " + isUpdate1);
			// The chapter tasks clear isWrongNet before loading, so true here was set during that
			// load.
			if (ErrorType.isWrongNet) {
				activity.reader.turnPage(-1,1);
			}else{
				if (isUpdate1) {
					activity.refreshPage();
				}else{
					activity.showToast7("已经是全本的最后一章");
				}
			}
			
			MenuDemoActivity.dismissLoading(activity);
			break;
		case 2:
			boolean isUpdate2 = msg.getData().getBoolean("isUpdate");
			Log.v("act", "isUpdate = " + isUpdate2);
			Log.v("act", "WrongType.isWrongNet = " + ErrorType.isWrongNet);
			if (ErrorType.isWrongNet) {
				activity.reader.turnPage(-1,1);
			}else{
				if (isUpdate2) {
					activity.refreshPage();
				}else{
					activity.showToast7("已经是全本的第一章");
				}
			}
			
			MenuDemoActivity.dismissLoading(activity);
			break;
		case 3:
			activity.setContentView(R.layout.main);
			
			activity.bookLayout = (BookLayout)activity.findViewById(R.id.bookFrameLayout);
			
			activity.bookLayout.setPageAdapter(activity.pageAdapter);
			
			// A pendingPage of -1 means no pending page, so savedPage is restored in the current
			// mode. The else-if condition always holds.
			if (activity.reader.pendingPage == -1) {
				activity.reader.turnPage(activity.reader.savedPage,activity.reader.currentMode());
				activity.bookLayout.markIndexSet();
				activity.refreshPage();
			}else if(activity.reader.pendingPage != -1){

				activity.bookLayout.setIndexPage(activity.reader.pendingPage);
				activity.bookLayout.markIndexSet();
				activity.refreshPage();
			}
			
			MenuDemoActivity.startBackgroundTasks(activity,activity);
			
			MenuDemoActivity.onReaderLaunched(activity);
			break;
		default:
			break;
		}
	};
}
