package com.lantarel.bookmain;

import org.json.JSONObject;

import com.norvilor.AppUtils;
import com.norvilor.ServerRequest;

/**
 * as the Runnable that sends a follow request for the target user of ParticularcommentActivity.
 */
final class ReplyPostTask implements Runnable {
	
	private ParticularcommentActivity activity;
	
	/**
	 * Create a new task.
	 * @param activity The ParticularcommentActivity
	 */
	ReplyPostTask(ParticularcommentActivity activity) 
	{
		this.activity = activity;
	}
	
	/**
	 * Posts targetName and targetId to insertFriendUrl and forwards the result code as the message
	 * what to uiHandler. Exceptions are only printed, so nothing is sent on failure.
	 */
	@Override
	public final void run() 
	{
	   try {
		   JSONObject obj = new JSONObject();
		   obj.put("OtherName",activity.targetName);
		   obj.put("OtherID", activity.targetId);
		   ServerRequest serverRequest = new ServerRequest(AppUtils.insertFriendUrl, obj, activity);
		   int retCode = serverRequest.getResultCode();
		   activity.uiHandler.sendEmptyMessage(retCode);
	   } catch (Exception e) {
		    e.printStackTrace();
	   }
	}
}
