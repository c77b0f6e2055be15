/*
 * Receives a follow request's result code on the handler's thread and closes the shared progress
 * dialog. It then shows a toast for codes 1, 2 and 3, or starts a LoginChecker on Tab1.instance
 * for -255.
 */
package com.lantarel.bookmain;

import android.os.Handler;
import android.os.Message;

import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.lantarel.shelf.Tab1;

final class BookmainMessageHandler extends Handler {

	private BookmainActivity activity;

	BookmainMessageHandler(BookmainActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		// dismiss() does not fire the dialog's cancel listener, so connectionFinished is set here
		// as well.
		if(BookData.connectDialog!=null && BookData.connectDialog.isShowing()){
			BookData.connectionFinished = true;
			BookData.connectDialog.dismiss();
		}
		
		// FollowCancelListener2 clears connecting when the wait is cancelled, so a result arriving
		// after that shows nothing; codes other than the four listed are ignored.
		if(BookData.connecting){
			switch (msg.what) {
				case 1:
					BookmainActivity.showToast2("关注成功");
					break;
				case 2:
					BookmainActivity.showToast2("关注失败");
					break;
				case 3:
					BookmainActivity.showToast2("已经关注过");
					break;
				case -255:
					new LoginChecker(Tab1.instance);
					break;
			}
			
		}
	}

}
