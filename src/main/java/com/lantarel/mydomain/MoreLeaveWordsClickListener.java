/*
 * Opens the leave-word board for the domain's user inside the tab host. The user id and name are
 * passed under the "petid" and "mabername" keys.
 */
package com.lantarel.mydomain;

import android.content.Intent;
import android.view.View;

// 点击“更多留言”打开留言板
final class MoreLeaveWordsClickListener implements View.OnClickListener {
	private MyDomainActivity activity;

	MoreLeaveWordsClickListener(MyDomainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, LeaveWordActivity.class);
		intent.putExtra("petid", activity.userId);
		intent.putExtra("mabername", activity.userName);
		activity.startTabActivity(intent, MyDomainActivity.class, LeaveWordActivity.class);
	}
}
