/*
 * Background task that sends a mail to sidekickName with the activity's title and content, always
 * with category 0. It then stores the server's result value in pageIndex and posts the result code
 * to infoHandler.
 */
package com.lantarel.mydomain;

import com.norvilor.AppUtils;
import com.norvilor.ServerRequest;

import org.json.JSONObject;

final class SendMessageTask implements Runnable {
	private InformationActivity activity;
	SendMessageTask(InformationActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void run() {
		try {
			JSONObject otherParams = new JSONObject();
			otherParams.put("receiveName",activity.sidekickName);
			otherParams.put("title",activity.titleText);
			otherParams.put("content",activity.contentText);
			otherParams.put("category",0);
			ServerRequest serverRequest = new ServerRequest(AppUtils.sendEmailUrl, otherParams,activity);
			// pageIndex is written before the message is sent, so the handler can read it when it
			// handles the code.
			activity.pageIndex= serverRequest.getResultValue();
			activity.infoHandler.sendEmptyMessage(serverRequest.getResultCode());  
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
