/*
 * Sends the account edits from the password screen and posts the server's result code to the
 * activity's handler. The loginFlag string picks the request. "False" sends the old and new
 * passwords to userAmendUrl. Any other value sends the account name, nickname and new password to
 * updateFastUserInfoUrl.
 */
package com.lantarel.mydomain;

import com.norvilor.AppUtils;
import com.norvilor.ServerRequest;

import org.json.JSONObject;

final class SubmitPasswordTask implements Runnable {
	private ModificationPassWordActivity activity;

	SubmitPasswordTask(
			ModificationPassWordActivity modificationPassWordActivityParam) {
		activity = modificationPassWordActivityParam;
	}

	@Override
	public final void run() {
		try {
			JSONObject jsonObject = new JSONObject();
			String str;
			// equals is called on loginFlag, so a null flag throws; the catch only prints it, and
			// no message is sent.
			if (activity.loginFlag.equals("False")) {
				jsonObject.put("userpwd", activity.passwordEdit.getText()
						.toString());
				jsonObject.put("newuserpwd", activity.newPasswordEdit.getText()
						.toString());
				str = AppUtils.userAmendUrl;
			} else {
				jsonObject.put("username", activity.accountEdit.getText()
						.toString());
				jsonObject.put("usernickname", activity.nickNameEdit.getText()
						.toString());
				jsonObject.put("userpwd", activity.newPasswordEdit.getText()
						.toString());
				str = AppUtils.updateFastUserInfoUrl;
			}
			ServerRequest serverRequest = new ServerRequest(str, jsonObject,
					activity);
			activity.handler.sendEmptyMessage(serverRequest.getResultCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
