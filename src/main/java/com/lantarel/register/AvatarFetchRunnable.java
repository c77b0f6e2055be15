/*
 * Background task that looks up the user's image by nickname and, when the reply yields text,
 * stores it in the activity's pendingUsername and sends message 1 to the activity's handler.
 */
package com.lantarel.register;

import android.util.Log;

import com.norvilor.AppUtils;
import com.norvilor.NetworkXmlLoader;
import com.norvilor.RootTextParser;

final class AvatarFetchRunnable implements Runnable {

	private QuickRegisterClickListener imageActivity;

	AvatarFetchRunnable(QuickRegisterClickListener imageActivity) {
		this.imageActivity = imageActivity;

	}

	@Override
	public final void run() {
		RootTextParser rootParser = new RootTextParser();
		String uriByName = AppUtils.userImageUrl + UserInfo.nickName;
		new NetworkXmlLoader(uriByName, rootParser, "GetUserImageByName",
				imageActivity.activity);
		// Only the loader is constructed; its result is read from rootText afterwards, and null
		// skips the update.
		if (rootParser.rootText != null) {
			Log.d("aone", rootParser.rootText + UserInfo.nickName);
			imageActivity.activity.pendingUsername = rootParser.rootText;
			imageActivity.activity.handler.sendEmptyMessage(1);
		}

	}

}
