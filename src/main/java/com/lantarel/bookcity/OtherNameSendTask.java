package com.lantarel.bookcity;

import org.json.JSONObject;

import com.norvilor.AppUtils;
import com.norvilor.ServerRequest;

/**
 * Sends a follow request for the selected member and passes the result
 * code to the update handler.
 */
final class OtherNameSendTask implements Runnable {
	
	private UserDialogListener holder;
		
	OtherNameSendTask(UserDialogListener holder) {
		this.holder = holder;
	}
		
	@Override
	public final void run() {
		try {
			JSONObject insfri = new JSONObject();
			// The names and IDs are read at the same selectedIndex, so the two lists must be
			// parallel.
			insfri
					.put("OtherName", holder.activity.memberNames
							.get(holder.activity.selectedIndex));
			insfri
					.put("OtherID", holder.activity.memberIds
							.get(holder.activity.selectedIndex));

			ServerRequest sr = new ServerRequest(
					AppUtils.insertFriendUrl, insfri,
					holder.activity);
			// The server's result code becomes the message code: 1 success, 2 failure, 3 already
			// followed, -255 login needed.
			holder.activity.updateHandler.sendEmptyMessage(sr.getResultCode());
		} catch (Exception e) {
			// If an exception occurs, no message is sent and the update handler is never called.
			e.printStackTrace();
		}
	}
}
