/*
 * Follows a reply's author in the background. It reads the row's username and its user id from
 * replies, posts them as OtherName and OtherID to insertFriendUrl, and passes the server's result
 * code to the activity's refreshHandler.
 */
package com.lantarel.bookmain;

import org.json.JSONObject;

import com.norvilor.AppUtils;
import com.norvilor.ServerRequest;

final class FollowTask implements Runnable {

	private FollowClickListener followClick;
	private final int position;

	FollowTask(FollowClickListener followClickListener, int position) {

		this.followClick = followClickListener;
		this.position = position;
	}

	public void run() {
		try {
			// This worker thread writes the shared current field, which getView also writes on the
			// UI thread.
			followClick.adapter.current = followClick.adapter.activity.commentItems.get(position);
			JSONObject requestJSON = new JSONObject();

			String otherName = followClick.adapter.current.get("username").toString();
			requestJSON.put("OtherName", otherName);
			requestJSON.put("OtherID", followClick.adapter.activity.replies.get(position));

			ServerRequest sr = new ServerRequest(AppUtils.insertFriendUrl, requestJSON,
					followClick.adapter.activity);
			followClick.adapter.activity.refreshHandler.sendEmptyMessage(sr.getResultCode());

		} catch (Exception e) {
			// Any failure, including a missing username, is only printed, and no message reaches
			// refreshHandler.
			e.printStackTrace();
		}
	}

}
