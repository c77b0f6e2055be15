/*
 * Posts a message to the viewed user's space. It builds JSON with the space owner's ID and the
 * message text, sends it to insertSpaceMessageUrl and forwards the result code to mailHandler as
 * an empty message. The user ID is also written to the debug log. Exceptions are only printed, and
 * then no message is sent.
 */
package com.lantarel.mydomain;

import android.util.Log;

import com.norvilor.AppUtils;
import com.norvilor.ServerRequest;

import org.json.JSONObject;

final class PostMessageTask implements Runnable {
	private MyDomainActivity activity;
	private final String message;

	PostMessageTask(MyDomainActivity myDomainActivityParam,
			String messageParam) {
		activity = myDomainActivityParam;
		message = messageParam;
	}

	@Override
	public final void run() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("spaceuserid", activity.userId);
			Log.d("log", activity.userId);
			String str = new String(message.getBytes(), "utf-8");
			jsonObject.put("messcontent", str);
			ServerRequest serverRequest = new ServerRequest(
					AppUtils.insertSpaceMessageUrl, jsonObject, activity);
			activity.mailHandler.sendEmptyMessage(serverRequest.getResultCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
