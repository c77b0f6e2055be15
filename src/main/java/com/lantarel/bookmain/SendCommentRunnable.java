/*
 * Posts a new comment from a worker thread. It sends the activity's threadId as tid and the text
 * as content to AppUtils.insertPostUrl, then passes the result code to the activity's
 * commentHandler.
 */
package com.lantarel.bookmain;

import com.norvilor.AppUtils;
import com.norvilor.ServerRequest;

import org.json.JSONObject;

final class SendCommentRunnable implements Runnable {
	private ParticularcommentActivity activity;
	private final String content;

	SendCommentRunnable(ParticularcommentActivity activity, String content) {
		this.activity = activity;
		this.content = content;
	}
	
	public final void run() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("tid", activity.threadId);
			// The text is encoded with the platform default charset and decoded as UTF-8; on
			// Android the default is UTF-8, so the round trip keeps the text as typed.
			jsonObject.put("content", new String(content.getBytes(), "utf-8"));
			ServerRequest serverRequest = new ServerRequest(AppUtils.insertPostUrl, jsonObject, activity);
			activity.commentHandler.sendEmptyMessage(serverRequest.getResultCode());
		} catch (Exception e) {
			// A failure is only printed, so commentHandler receives no message.
			e.printStackTrace();
		}
	}
}
