/*
 * Opens Progressionay for a tapped list item, passing the item's string as key data with tab 0 and
 * type "3". It launches through the activity's tab mechanism with RevampDomainActivity as the
 * source, and unlike the MyDomain variant it runs no user check first.
 */
package com.lantarel.mydomain;

import android.content.Intent;
import android.view.View;

import com.lantarel.progression.Progressionay;
import com.image.IntentKeys;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

final class ItemOpenClickListener implements View.OnClickListener {
	private RevampDomainActivity activity;
	private final ArrayList items;

	ItemOpenClickListener(RevampDomainActivity revampDomainActivity,
			ArrayList items) {
		activity = revampDomainActivity;
		this.items = items;
	}

	@Override
	public final void onClick(View view) {
		try {
			Intent intent = new Intent(activity, Progressionay.class);
			intent.putExtra(IntentKeys.tabNumKey, 0);
			// View IDs are 1-based: ID 1 reads items.get(0), so ID 0 or an ID past the list size
			// throws IndexOutOfBoundsException.
			intent.putExtra(IntentKeys.keyDataKey,
					new String(((String) items.get(view.getId() - 1))
							.getBytes(), "utf_8"));
			intent.putExtra(IntentKeys.typeKey, "3");
			activity.overridePendingTransition(0, 0);
			activity.startTabActivity(intent, RevampDomainActivity.class,
					Progressionay.class);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
