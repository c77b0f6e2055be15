/*
 * Turns a follow request's result code into user feedback on the UI thread. The shared connect
 * dialog is dismissed and the connection marked finished whatever the code. The code is acted on
 * only while BookData.connecting is still true, so a request cancelled through the progress dialog
 * ends silently.
 */
package com.lantarel.forum;

import android.os.Handler;
import android.os.Message;

import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.lantarel.shelf.Tab1;

/**
 * 关注请求结果Handler.
 *
 */
final class FollowStatusHandler extends Handler{

	private ForumContentActivity activity;

	FollowStatusHandler(ForumContentActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (BookData.connectDialog != null && BookData.connectDialog.isShowing()) {
			BookData.connectionFinished = true;
			BookData.connectDialog.dismiss();
		}
		Tab1 tab = Tab1.instance;
		if (BookData.connecting) {
			switch (msg.what) {
			// -255 opens the login check; 1, 2 and 3 each show their own toast, and any other
			// value is ignored.
			case -255:
				new LoginChecker(tab);// 登录有问题
				break;
			case 1:
				ForumContentActivity.showToast6("关注成功");// 关注成功
				break;
			case 2:
				ForumContentActivity.showToast6("关注失败");// 关注失败
				break;
			case 3:
				ForumContentActivity.showToast6("已经关注过");// 已经关注过
				break;
			default:
				break;
			}
		}
	}
};
