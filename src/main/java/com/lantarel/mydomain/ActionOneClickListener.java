/*
 * Routes a click on a member action row to MyDomainActivity.openActionItem, passing selector 1 and
 * the clicked view.
 */
package com.lantarel.mydomain;

import android.view.View;

// 点击会员动态条目
final class ActionOneClickListener implements View.OnClickListener {
	private MyDomainActivity activity;

	ActionOneClickListener(MyDomainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.openActionItem(1, v);
	}
}
