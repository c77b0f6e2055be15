/*
 * Attaches the activity's prepared adapter to the forum list view when a what 0 message arrives,
 * such as the one ForumListLoader sends after filling the lists, then closes the shared connect
 * dialog if it is showing.
 */
package com.lantarel.forum;

import android.os.Handler;
import android.os.Message;

import com.lantarel.bookactions.BookData;

final class MainLoadHandler extends Handler {
	
	private ForumMainActivity mainActivity;
	
	/**
	 * 构造方法
	 * @param activity Activity
	 */
	MainLoadHandler(ForumMainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		if (paramMessage.what == 0) {
			mainActivity.forumListView.setAdapter(mainActivity.adapter);
			if((BookData.connectDialog != null) && (BookData.connectDialog.isShowing())){
				BookData.connectDialog.dismiss();
				BookData.connectionFinished = true;
			}
		}
	}
}
