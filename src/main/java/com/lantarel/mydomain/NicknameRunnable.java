/*
 * Looks up, off the UI thread, the user id for a mail sender's nickname. The result is stored in
 * the menu listener's senderId, which ReportClickListener later sends with a report.
 */
package com.lantarel.mydomain;

import com.norvilor.AppUtils;
import com.norvilor.ServerRequest;

import org.json.JSONObject;

// 后台按发件人昵称取得其用户ID，供举报使用
final class NicknameRunnable implements Runnable {
	private final MailItemMenuListener menuListener;
	private final MailItem item;

	NicknameRunnable(MailItemMenuListener menuListener, MailItem item) {
		this.menuListener = menuListener;
		this.item = item;
	}

	@Override
	public final void run() {
		try {
			JSONObject params = new JSONObject();
			params.put("usernickname", item.getName());
			ServerRequest request = new ServerRequest(AppUtils.userIdUrl, params, menuListener.activity);
			// If the request throws, senderId keeps its previous value.
			menuListener.senderId = String.valueOf(request.getResultValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
