/*
 * When the activity confirms a valid user, opens NovActivity through the activity's tab mechanism.
 * It passes the viewed user's ID and name, with the extra "cut" set to 1.
 */
package com.lantarel.mydomain;

import android.content.Intent;
import android.view.View;

import com.lantarel.progression.NovActivity;

final class OpenNovelListener implements View.OnClickListener {
	private MyDomainActivity activity;

	OpenNovelListener(MyDomainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View clickedView) {
		if (activity.checkUserValid()) {
			Intent intent = new Intent(activity, NovActivity.class);
			intent.putExtra("userid", this.activity.userId);
			intent.putExtra("cut", 1);
			intent.putExtra("username", this.activity.userName);
			activity.startTabActivity(intent, MyDomainActivity.class,
					NovActivity.class);
		}
	}
}
