/*
 * Binds the loaded domain data to the screen once LoadUserRunnable signals. It closes the connect
 * dialog and stops if the user check fails. It then fills the titles with the owner's pronoun and
 * shows the user info, follow label, action count, liked types, news and leave words. Finally it
 * sets the activity as the buttons' click listener.
 */
package com.lantarel.mydomain;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lantarel.bookactions.BookData;
import com.lantarel.bookcity.NoveltyAdapter;

// LoadUserRunnable读取完成后在界面上显示地盘内容
final class ProfileUpdateHandler extends Handler {
	private MyDomainActivity activity;

	ProfileUpdateHandler(MyDomainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if ((BookData.connectDialog != null) && (BookData.connectDialog.isShowing())) {
			BookData.connectDialog.dismiss();
			BookData.connectionFinished = true;
		}
		// Returning here leaves every button without its listener.
		if (!activity.checkUserValid())
			return;
		// ownerIndex picks the pronoun; it is the same index that picks the actions flag in
		// LoadUserRunnable.
		String pronoun = activity.pronouns[activity.ownerIndex];
		activity.titleText.setText(pronoun + "的地盘");
		activity.likeText.setText(pronoun + "喜欢的类型");
		activity.showUserInfo();
		// followState is a string, so only the exact text "true" relabels the button.
		if ("true".equals(activity.followState))
			activity.followButton.setText("取消关注");
		activity.mySumText.setText(pronoun + "的动态(" + activity.responseText + ")");
		// With no liked ids, the list keeps whatever adapter it had.
		if (activity.likeIds.size() > 0)
			activity.myLikeList.setAdapter(new NoveltyAdapter(activity.likeIds, activity,
					activity.likeItems, 0, activity.dataMap));
		activity.bindNewThings();
		activity.leaveWordList.setAdapter(activity.personalPageHelper);
		activity.showLeaveWordMore();
		activity.bindLeaveWordButtons();
		activity.returnButton.setOnClickListener(activity);
		activity.logoutButton.setOnClickListener(activity);
		activity.memberLinearLayout.setOnClickListener(activity);
		activity.followButton.setOnClickListener(activity);
		activity.privateMessageButton.setOnClickListener(activity);
		// 别人的地盘不显示管理栏和信件栏
		if (activity.ownerIndex > 0) {
			activity.manageLayout.setVisibility(View.GONE);
			activity.mailLayout.setVisibility(View.GONE);
		}
	}
}
