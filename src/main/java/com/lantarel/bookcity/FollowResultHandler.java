/*
 * Receives the result code of a follow request and first closes the connection dialog if it is
 * still showing. While BookData.connecting is true, it shows a message for codes 1, 2 and 3, or
 * constructs a LoginChecker for code -255.
 */
package com.lantarel.bookcity;

import android.os.Handler;
import android.os.Message;

import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.lantarel.shelf.Tab1;

/**
 * Shows the result of a follow request.
 */
final class FollowResultHandler extends Handler {

	private MainActivity activity;

	FollowResultHandler(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if(BookData.connectDialog != null && BookData.connectDialog.isShowing()) {
			BookData.connectionFinished = true;
			BookData.connectDialog.dismiss();
		}
		// A cancel listener that clears BookData.connecting makes the later result silent.
		if(BookData.connecting) {
			switch(msg.what) {
				case 1:
					MainActivity.showMessage("关注成功");
					break;
				case 2:
					MainActivity.showMessage("关注失败");
					break;
				case 3:
					MainActivity.showMessage("已经关注过");
					break;
				case -255:
					new LoginChecker(Tab1.instance);
					break;
			}
		}
	}
}
