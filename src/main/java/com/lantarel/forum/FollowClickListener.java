/*
 * Follows the author of one reply row. It refuses when that row's id equals the logged-in user's
 * email; otherwise it may show a cancelable progress dialog and then starts a background thread
 * running ReplyOtherRunnable for the same position. The result comes back through the activity's
 * refreshHandler.
 */
package com.lantarel.forum;

import android.app.ProgressDialog;
import android.view.View;

import com.lantarel.bookactions.BookData;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.Tab1;
import com.norvilor.AppUtils;

/**
 * 关注事件.
 *
 */
final class FollowClickListener implements View.OnClickListener {

	FollowClickListener(ContentReplyAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	final ContentReplyAdapter holder;
	private final int position;
	public final void onClick(View v) {
		if (holder.contentActivity.replyIdList.get(position).equals(
				UserInfo.userEmail)) {
			ForumContentActivity.showToast6("不能关注自己");
		}
		else {
			try {
				// The progress dialog and the connecting flag are set up only when
				// AppUtils.pending is true, but the thread starts either way. Cancelling the
				// dialog clears connecting, and the follow result handlers here skip their toasts
				// while connecting is false.
				if (AppUtils.pending) {
					BookData.connectDialog = ProgressDialog.show(Tab1.instance, "连接中..",
							"连接中..请稍候....", true, true);
					BookData.connectionFinished = false;
					BookData.connecting = true;
					BookData.connectDialog.setOnCancelListener(new ProgressCancelListener(this));
				}
				new Thread(new ReplyOtherRunnable(this,position)).start();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
