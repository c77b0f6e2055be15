/*
 * Background task that loads the current user's friend nicknames from a network XML feed into the
 * given parser. It copies them into the activity's dataList and into nameArray, then sends message
 * 1 to errorHandler. If the parser returns null, the activity is not touched and no message is
 * sent.
 */
package com.lantarel.mydomain;

import com.lantarel.register.UserInfo;
import com.norvilor.AppUtils;
import com.norvilor.NetworkXmlLoader;
import com.norvilor.NicknameParser;

final class FriendListLoadTask implements Runnable {
	private InformationActivity activity;
	private final NicknameParser result;
	FriendListLoadTask(InformationActivity activity,NicknameParser result) {
		this.activity = activity;
		this.result =result;
	}
	@Override
	public final void run() {
		new NetworkXmlLoader(AppUtils.allFriendsUrl+ UserInfo.userEmail, result,"GetFriendURI",activity);
		if (result.getNicknames() != null) {//如果网络加载nickname成功
			activity.dataList = result.getNicknames();
			activity.nameArray=null;
			int itemNumber = activity.dataList.size();
			// The array is sized to the list, so toArray fills this array instead of allocating a
			// new one.
			activity.nameArray = (String[]) activity.dataList
					.toArray(new String[itemNumber]);
			// Sent only after nameArray is filled, so the handler can read it.
			activity.errorHandler.sendEmptyMessage(1); 
		}
	}
}
