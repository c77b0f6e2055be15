package com.lantarel.bookmain;

import org.json.JSONObject;

import com.norvilor.AppUtils;
import com.norvilor.ServerRequest;

/**
 * as the Runnable for the follow user event started from a MemberMenuClickListener.
 */
final class FollowRequestTask implements Runnable{
	
	private MemberMenuClickListener bm;
	
	/**
	 * Create a new task.
	 * @param bm The MemberMenuClickListener
	 */
	FollowRequestTask(MemberMenuClickListener bm) {
		this.bm = bm;
	}
	
	/**
	 * The server result code is forwarded unchanged as the message what, and uiHandler maps it to
	 * a toast. Any exception is only printed, so no message is sent at all.
	 */
	@Override
	public final void run() {
		   try {
			   JSONObject obj = new JSONObject();
			   obj.put("OtherName", bm.activity.userList.get(bm.activity.selectedIndex).get("key_name").toString());
			   // userList and petIds are read at the same selectedIndex, so the two lists must
			   // stay parallel.
			   obj.put("OtherID", bm.activity.petIds.get(bm.activity.selectedIndex));
			   ServerRequest serverRequest = new ServerRequest(AppUtils.insertFriendUrl, obj, bm.activity);
			   int retCode = serverRequest.getResultCode();
			   bm.activity.uiHandler.sendEmptyMessage(retCode);
		   } catch (Exception e) {
			    e.printStackTrace();
		   } 
	}
}
