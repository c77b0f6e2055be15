/*
 * Click handler for a reply row's follow button. It checks the network flag and refuses when
 * either the row's user id or the page's targetId equals the user's email. Otherwise it shows a
 * cancelable progress dialog on Tab1.instance, sets the BookData connection flags and starts
 * FollowTask on a new thread.
 */
package com.lantarel.bookmain;

import android.app.ProgressDialog;
import android.view.View;

import com.lantarel.bookactions.BookData;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.Tab1;
import com.norvilor.AppUtils;

final class FollowClickListener implements View.OnClickListener {

	private final int position;
	final CommentListAdapter adapter;

	FollowClickListener(CommentListAdapter adapter,int position) {
		
		this.adapter=adapter;
		this.position=position;
		
	}

	public final void onClick(View v) {
		if (!AppUtils.pending) {
			ParticularcommentActivity.showNoNetworkToast();
			return;
		}
		// A null entry in replies, or a null targetId, throws here, because equals is called on
		// the stored value.
		if (adapter.activity.replies.get(position).equals(UserInfo.userEmail) || adapter.activity.targetId.equals(UserInfo.userEmail)) {
			ParticularcommentActivity.showToast4("不能关注自己");
			return;
		}

		try {
			if (AppUtils.pending) {
				// The last two arguments make the dialog indeterminate and cancelable. Cancelling
				// runs FollowCancelListener, but nothing stops the thread started below.
				BookData.connectDialog = ProgressDialog.show(Tab1.instance, "连接中..", "连接中..请稍候....", true, true);
				BookData.connectionFinished = false;
				BookData.connecting = true;
				BookData.connectDialog.setOnCancelListener(new FollowCancelListener(this));
			}

			new Thread(new FollowTask(this,position)).start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
