/*
 * Handles the result of unfollowing the domain owner, after closing the connect dialog and only
 * while BookData.connecting holds. Code 1 resets followState to "false" and the button label to
 * follow. Codes 0 and -255 open a login check, and every other code toasts failure.
 */
package com.lantarel.mydomain;

import android.os.Handler;
import android.os.Message;

import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.lantarel.shelf.Tab1;

// 取消关注地盘主人的结果
final class UnfollowHandler extends Handler {
	private MyDomainActivity activity;

	UnfollowHandler(MyDomainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if ((BookData.connectDialog != null) && (BookData.connectDialog.isShowing())) {
			BookData.connectionFinished = true;
			BookData.connectDialog.dismiss();
		}
		if (BookData.connecting) {
			switch (msg.what) {
			case 1:
				MyDomainActivity.showToast("取消关注成功");
				activity.followState = "false";
				activity.followButton.setText("关注");
				break;
			case 0:
			case -255:
				new LoginChecker(Tab1.instance);
				break;
			default:
				MyDomainActivity.showToast("取消关注失败");
				break;
			}
		}
	}
}
