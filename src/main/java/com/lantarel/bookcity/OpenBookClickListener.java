/*
 * When AppUtils.pending is set, opens Progressionay for the clicked entry. The view id indexes the
 * activity's parallel classifyNames and classifyIds lists, whose values go into the intent along
 * with tab number 1. Otherwise the click only shows the no-network toast.
 */
package com.lantarel.bookcity;

import android.content.Intent;
import android.view.View;

import com.lantarel.progression.Progressionay;
import com.image.IntentKeys;
import com.norvilor.AppUtils;

final class OpenBookClickListener implements View.OnClickListener {
	private UiMessageHandler host;

	OpenBookClickListener(UiMessageHandler uimessagehandler) {
		host = uimessagehandler;
	}

	@Override
	public final void onClick(View view) {
		if (AppUtils.pending) {
			Intent intent = new Intent(host.activity, Progressionay.class);
			intent.putExtra(IntentKeys.numKey,
					(String) host.activity.classifyNames.get(view.getId()));
			intent.putExtra(IntentKeys.classIdKey,
					(String) host.activity.classifyIds.get(view.getId()));
			intent.putExtra(IntentKeys.tabNumKey, 1);
			host.activity
					.startTabActivity(intent, MainActivity.class,
					Progressionay.class);
		} else {
			MainActivity.showNoNetworkToast();
		}
	}
}
