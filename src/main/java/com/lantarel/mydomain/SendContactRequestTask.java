/*
 * Background task that asks the server to add the author of one leave-word message as a friend. It
 * takes the name from the messages entry and the id from petIds, calls the insert-friend URL and
 * posts the result code to dataHandler. An exception is printed, and then no message is sent.
 */
package com.lantarel.mydomain;

import com.norvilor.AppUtils;
import com.norvilor.ServerRequest;

import java.util.HashMap;

import org.json.JSONObject;

	final class SendContactRequestTask implements Runnable {
		private LeaveWordMenuListener leaveWordMenuListener;
		private final int position;

		SendContactRequestTask(LeaveWordMenuListener leaveWordMenuListener,int position) {
			this.leaveWordMenuListener=leaveWordMenuListener;
			this.position = position;
		}

		public final void run() {
			try {
				JSONObject otherParams = new JSONObject();
				otherParams.put("OtherName",((HashMap)leaveWordMenuListener.activity.messages.get(position)).get("messusername").toString());
				// Both lists are read at the same position, so messages and petIds must stay
				// aligned by index.
				otherParams.put("OtherID",leaveWordMenuListener.activity.petIds.get(position));
				ServerRequest serverRequest = new ServerRequest(AppUtils.insertFriendUrl, otherParams,leaveWordMenuListener.activity);
				leaveWordMenuListener.activity.dataHandler.sendEmptyMessage(serverRequest.getResultCode());

			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
	}
