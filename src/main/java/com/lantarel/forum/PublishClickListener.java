/*
 * Starts the new-thread screen from the forum list. Without AppUtils.pending it shows the
 * no-network toast. With it, a stored password equal to "null1" starts the login check, and any
 * other password sends PublishThemeActivity the forum id and ClassC 2.
 */
package com.lantarel.forum;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.lantarel.bookactions.LoginChecker;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.Tab1;
import com.norvilor.AppUtils;

/**
 * 帖子发表的点击事件.
 *
 */
final class PublishClickListener implements View.OnClickListener{

	private ForumAcitvity activity;
	
	PublishClickListener(ForumAcitvity activity){
		this.activity = activity;
	}

	public void onClick(View v) {
		if(AppUtils.pending){
			if(UserInfo.userPassword.equals("null1")){
				new LoginChecker(Tab1.instance);
				Log.d("aone", UserInfo.userPassword);
			}else{
				Intent publishIntent = new Intent(activity, PublishThemeActivity.class);
				publishIntent.putExtra("ClassC", 2);
				publishIntent.putExtra("ForumID", activity.forumId);
				activity.startActivity(publishIntent);
			}
		}else{
			ForumAcitvity.showNoNetworkToast();
		}
	}
	
}
