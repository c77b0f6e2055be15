/*
 * Runs after a follow request returns. It first closes the shared connection progress dialog and
 * marks the connection finished. Then, only while BookData.connecting is set, it shows a toast
 * chosen by msg.what, and on success it reloads the leave-word list.
 */
package com.lantarel.mydomain;

import android.os.Handler;
import android.os.Message;

import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.lantarel.shelf.Tab1;

// 关注对方后的消息传递
final class FollowResultHandler2 extends Handler {
	private LeaveWordActivity activity;

	FollowResultHandler2(LeaveWordActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		if ((BookData.connectDialog != null)
				&& (BookData.connectDialog.isShowing())) {
			BookData.connectionFinished = true;
			BookData.connectDialog.dismiss();
		}

		// 如果连接中，则根据返回结果提示
		if (BookData.connecting) {
			// Codes are: 1 success, which reloads data and notifies the adapter; 2 failure; 3
			// already followed; -255 constructs a LoginChecker on Tab1. Any other code shows
			// nothing.
			switch (msg.what) {
				// 当关注返回值为1时，显示关注成功，重新加载数据，刷新数据
			case 1:
				LeaveWordActivity.showToast("关注成功");
				this.activity.loadData();
				this.activity.messageAdapter.notifyDataSetChanged();
				break;
				// 当关注返回值为2时，显示关注失败
			case 2:
				LeaveWordActivity.showToast("关注失败");
				break;
				// 当关注返回值为3时，显示已经关注过
			case 3:
				LeaveWordActivity.showToast("已经关注过");
				break;
			case -255:
				new LoginChecker(Tab1.instance);
				break;
			}
		}
	}
}
