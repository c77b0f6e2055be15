/*
 * Handles a tap on a message poster, where the view's ID is a 0-based index into both
 * leaveWordUserIds and leaveWordItems. If that poster is the user whose space is already shown,
 * only a toast naming them appears. Otherwise a new MyDomainActivity opens for the poster's ID,
 * with num set to 1.
 */
package com.lantarel.mydomain;

import android.content.Intent;
import android.view.View;

import java.util.HashMap;

final class OpenOtherShelfListener implements View.OnClickListener {
	private MyDomainActivity activity;

	OpenOtherShelfListener(MyDomainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.checkUserValid()) {
			if (((String) activity.leaveWordUserIds.get(v.getId()))
					.equals(activity.userId)) {
				activity.showToast(
						"这已经是“"
								+ (((HashMap) activity.leaveWordItems.get(v.getId())).get("messusername"))
										.toString() + "”的地盘");
			} else {
				Intent intent = new Intent(activity, MyDomainActivity.class);
				intent.putExtra("petid", (String) activity.leaveWordUserIds.get(v.getId()));
				intent.putExtra("num", 1);
				activity.startTabActivity(intent, MyDomainActivity.class,
						MyDomainActivity.class);
			}
		}
	}
}
