/*
 * Opens a private-message screen for the author of one reply row. It refuses when the row's id
 * equals the logged-in user's email, and starts the login check when the stored password equals
 * "null1". Otherwise it passes the row's RNickName and ClassC 1 to InformationActivity.
 */
package com.lantarel.forum;

import android.content.Intent;
import android.view.View;

import com.lantarel.mydomain.InformationActivity;
import com.lantarel.bookactions.LoginChecker;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.Tab1;

import java.util.HashMap;

/**
 * 发私信的点击事件.
 *
 */
final class MessageUserClickListener implements View.OnClickListener {

	MessageUserClickListener(ContentReplyAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	private ContentReplyAdapter holder;
	private final int position;
	public final void onClick(View v) {
		if (holder.contentActivity.replyIdList.get(position).equals(
				UserInfo.userEmail)) {
			ForumContentActivity.showToast6("不能给自己发私信");
		} else {
			if (UserInfo.userPassword.toString().equals("null1")) {
				new LoginChecker(Tab1.instance);
			} else {
				// currentItem on the adapter is shared by all row listeners and is overwritten
				// here with this row's map.
				holder.currentItem = (HashMap<String, Object>) holder.contentActivity.replyList.get
						(position);
				Intent intent = new Intent(holder.contentActivity, InformationActivity.class);
				intent.putExtra("messusername", holder.currentItem.get("RNickName").toString());
				intent.putExtra("ClassC", 1);
				holder.contentActivity.startActivity(intent);
			}

		}
	}
}
