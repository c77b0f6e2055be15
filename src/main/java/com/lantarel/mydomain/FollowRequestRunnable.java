/*
 * Runs off the UI thread to follow the author of a long-pressed leave-word entry. It looks up the
 * author's name and id by the pressed view's id and posts them to the insert-friend URL. It then
 * passes the server's result code to the activity's followHandler as the message's what.
 */
package com.lantarel.mydomain;

import android.view.View;

import com.norvilor.AppUtils;
import com.norvilor.ServerRequest;

import java.util.HashMap;

import org.json.JSONObject;

// 后台关注被长按的留言人，结果交给followHandler
final class FollowRequestRunnable implements Runnable {
	private final MyDomainMenuListener menuListener;
	private final View anchorView;

	FollowRequestRunnable(MyDomainMenuListener menuListener, View anchorView) {
		this.menuListener = menuListener;
		this.anchorView = anchorView;
	}

	@Override
	public final void run() {
		try {
			MyDomainActivity activity = menuListener.holder.activity;
			JSONObject params = new JSONObject();
			// The view id serves as the index into both leaveWordItems and leaveWordUserIds, so
			// the two lists must stay in row order.
			params.put("OtherName", ((HashMap) activity.leaveWordItems.get(anchorView.getId()))
					.get("messusername").toString());
			params.put("OtherID", activity.leaveWordUserIds.get(anchorView.getId()));
			ServerRequest request = new ServerRequest(AppUtils.insertFriendUrl, params, activity);
			activity.followHandler.sendEmptyMessage(request.getResultCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
