/*
 * Loads the domain's data off the UI thread in a fixed order. User info goes into a fresh
 * UserInfoHandler, followed by actions, news and leave words. Finally it signals mainHandler with
 * message 1 so the UI can bind the data.
 */
package com.lantarel.mydomain;

import com.norvilor.AppUtils;
import com.norvilor.NetworkXmlLoader;
import com.norvilor.UserInfoHandler;

// 后台读取地盘的用户资料、动态、新鲜事和留言，完成后通知mainHandler
final class LoadUserRunnable implements Runnable {
	private MyDomainActivity activity;

	LoadUserRunnable(MyDomainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.userInfoLoader = new UserInfoHandler();
		new NetworkXmlLoader(AppUtils.userBasicInfoUrl + activity.userId, activity.userInfoLoader,
				"GetUserBasicInfo", activity);
		// flag 2 为我的动态，3 为对方动态
		activity.loadMemberActions(String.valueOf(activity.ownerIndex + 2));
		activity.loadNewThings();
		activity.loadLeaveWords();
		// Sent last, after every load call has returned, so the handler reads the filled fields.
		activity.mainHandler.sendEmptyMessage(1);
	}
}
