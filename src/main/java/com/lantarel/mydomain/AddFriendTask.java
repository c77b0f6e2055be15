/*
 * Posts a JSON request naming the viewed user, by name and ID, to the add-friend URL. The server's
 * result code is forwarded to the activity's likeHandler as an empty message. Any exception is
 * only printed, and then no message is sent.
 */
package com.lantarel.mydomain;

import com.norvilor.AppUtils;
import com.norvilor.ServerRequest;

import org.json.JSONObject;

final class AddFriendTask implements Runnable {
	private MyDomainActivity activity;

	AddFriendTask(MyDomainActivity myDomainActivityParam) {
		activity = myDomainActivityParam;
	}

	@Override
	public final void run() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("OtherName", activity.userName);
			jsonObject.put("OtherID", activity.userId);
			ServerRequest serverRequest = new ServerRequest(
					AppUtils.insertFriendUrl, jsonObject, activity);
			activity.likeHandler.sendEmptyMessage(serverRequest.getResultCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
