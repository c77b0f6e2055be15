/*
 * Routes a click on a row to MyDomainActivity.openActionItem with selector 2, the counterpart of
 * ActionOneClickListener's 1.
 */
package com.lantarel.mydomain;

import android.view.View;

// 点击新鲜事条目
final class ActionTwoClickListener implements View.OnClickListener {
	private MyDomainActivity activity;

	ActionTwoClickListener(MyDomainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.openActionItem(2, v);
	}
}
