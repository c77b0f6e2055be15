/*
 * Opens Progressionay for a tapped list item, but only after the activity confirms a valid user.
 * The item's string is passed as key data, with tab 0 and type "3", and the screen is started
 * through the activity's tab mechanism with MyDomainActivity as the source.
 */
package com.lantarel.mydomain;

import android.content.Intent;
import android.view.View;

import com.lantarel.progression.Progressionay;
import com.image.IntentKeys;

import java.io.UnsupportedEncodingException;
import java.util.List;

final class ItemOpenAccessListener implements View.OnClickListener {
	private MyDomainActivity activity;
	private final List items;

	ItemOpenAccessListener(MyDomainActivity myDomainActivity, List items) {
		activity = myDomainActivity;
		this.items = items;
	}

	@Override
	public final void onClick(View clickedView) {
		if (activity.checkUserValid()) {
			try {
				Intent intent = new Intent(activity, Progressionay.class);
				intent.putExtra(IntentKeys.tabNumKey, 0);
				// View IDs are 1-based here: a view with ID 3 reads items.get(2). An ID of 0, or
				// one above the list size, throws IndexOutOfBoundsException.
				intent.putExtra(IntentKeys.keyDataKey,
						new String(((String) items.get(clickedView.getId() - 1))
								.getBytes(), "utf-8"));
				intent.putExtra(IntentKeys.typeKey, "3");
				activity.overridePendingTransition(0, 0);
				activity.startTabActivity(intent, MyDomainActivity.class,
						Progressionay.class);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
}
