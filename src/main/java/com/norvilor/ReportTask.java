/*
 * Submits a user report and passes the outcome code to the owner's handler. A report on oneself is
 * refused locally with code 0; otherwise owner fields are packed into JSON under the keys the
 * report URL expects, posted with ServerRequest, and its result code is forwarded.
 */
package com.norvilor;

import android.os.Message;
import android.util.Log;

import com.lantarel.register.UserInfo;
import com.lantarel.shelf.Tab1;

import org.json.JSONObject;

final class ReportTask implements Runnable {
	private ServerConnector owner;

	ReportTask(ServerConnector outer) {
		owner = outer;
	}

	public void run() {
		if (UserInfo.nickName.equals(owner.deviceId)) {
			// 系统提示：举报自己!
			Message msg = new Message();
			msg.what = 0;
			owner.handler.sendMessage(msg);
			return;
		} else {
			JSONObject jsonObj = new JSONObject();

			try {
				jsonObj.put("typeid", owner.serverUrl);
				jsonObj.put("reportcontent", new String(owner.appKey.getBytes(),
						"utf-8"));
				jsonObj.put("datavalue", owner.account);
				jsonObj.put("byreportuserid", owner.secret);
				jsonObj.put("byreportusernickname", owner.deviceId);// 利用deviceId传入呢称

				Log.i("aone", "usernickname:" + owner.deviceId);
				ServerRequest serverRequest = new ServerRequest(
						AppUtils.reportUserUrl, jsonObj, Tab1.instance);
				Message msg = new Message();
				msg.what = serverRequest.getResultCode();
				owner.handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
