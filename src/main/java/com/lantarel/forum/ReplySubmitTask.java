/*
 * Sends a JSON object to AppUtils.insertFriendUrl, with OtherName set to replyTarget and OtherID
 * set to authorId. The request's result code is forwarded as an empty message to the activity's
 * dataHandler.
 */
package com.lantarel.forum;

import org.json.JSONObject;

import com.norvilor.AppUtils;
import com.norvilor.ServerRequest;

final class ReplySubmitTask implements Runnable {

	private ForumContentActivity contentActivity;
	
	/**
	 * 构造方法
	 * @param activity Activity
	 */
	ReplySubmitTask(ForumContentActivity activity) {
		contentActivity = activity;
	}
	
	@Override
	public void run() {
		// Any exception, including a JSON error, is printed and no message is sent, so the handler
		// never hears about that attempt.
		try {
			JSONObject userObject = new JSONObject();
			userObject.put("OtherName", contentActivity.replyTarget);
			userObject.put("OtherID", contentActivity.authorId);
			ServerRequest localServerProtocolRequest = new ServerRequest(
					AppUtils.insertFriendUrl, userObject, contentActivity);
			contentActivity.dataHandler.sendEmptyMessage(localServerProtocolRequest.getResultCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
