/*
 * Handles the result of following the domain owner. Like FollowResultHandler, it closes the
 * connect dialog and acts only while BookData.connecting holds. Codes 1 and 3 also set followState
 * to "true" and relabel followButton for unfollowing.
 */
package com.lantarel.mydomain;

import android.os.Handler;
import android.os.Message;

import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.lantarel.shelf.Tab1;

// 关注地盘主人的结果
final class FollowToggleHandler extends Handler {
	private MyDomainActivity activity;

	FollowToggleHandler(MyDomainActivity activity) {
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
				MyDomainActivity.showToast("关注成功");
				activity.followState = "true";
				activity.followButton.setText("取消关注");
				break;
			case 2:
				MyDomainActivity.showToast("关注失败");
				break;
			// Already following is treated like a success, so the state and the button match the
			// server.
			case 3:
				MyDomainActivity.showToast("已经关注过");
				activity.followState = "true";
				activity.followButton.setText("取消关注");
				break;
			case -255:
				new LoginChecker(Tab1.instance);
				break;
			}
		}
	}
}
