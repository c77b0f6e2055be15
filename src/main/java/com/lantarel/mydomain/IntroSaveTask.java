/*
 * Background task that posts the text of the activity's intro field to the update-intro URL and
 * sends the server's result code to handlerV as the what of an empty message. An exception is
 * printed, and then no message is sent.
 */
package com.lantarel.mydomain;

import com.norvilor.AppUtils;
import com.norvilor.ServerRequest;

import org.json.JSONObject;

final class IntroSaveTask implements Runnable {
	private RevampDomainActivity activity;
	IntroSaveTask(RevampDomainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			JSONObject otherParams = new JSONObject();
			otherParams.put("userintro",activity.introEdit.getText());
			ServerRequest serverRequest = new ServerRequest(AppUtils.updateIntroUrl, otherParams,activity);
			activity.handlerV.sendEmptyMessage(serverRequest.getResultCode());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
