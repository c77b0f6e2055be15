/*
 * Runs on a worker thread. It builds a JSON body from the passBooks row at the view's id, with
 * usernickname as OtherName and userid as OtherID. It sends this to AppUtils.insertFriendUrl
 * through ServerRequest, then posts the returned result code to the handler as the what of an
 * empty message.
 */
package com.lantarel.bookmain;

import android.os.Handler;
import android.view.View;

import com.norvilor.AppUtils;
import com.norvilor.ServerRequest;

import java.util.HashMap;

import org.json.JSONObject;

final class FollowRequestRunnable implements Runnable {
	private FollowDialogClickListener owner;
	private final View view;
	private final Handler handler;

	FollowRequestRunnable(FollowDialogClickListener onwer, View view, Handler handler) {
		this.owner=onwer;
		this.view = view;
		this.handler = handler;
	}
	
	@SuppressWarnings("unchecked")
	public final void run() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("OtherName", ((HashMap<String, String>) owner.owner.activity.passBooks.get(view.getId())).get("usernickname").toString());
			jsonObject.put("OtherID", ((HashMap<String, String>) owner.owner.activity.passBooks.get(view.getId())).get("userid").toString());
			// 联网
			ServerRequest serverRequest = new ServerRequest(AppUtils.insertFriendUrl, jsonObject, owner.owner.activity);
			handler.sendEmptyMessage(serverRequest.getResultCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
