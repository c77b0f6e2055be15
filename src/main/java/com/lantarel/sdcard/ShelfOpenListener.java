/*
 * Title-bar click listener that switches the tab to the shelf front page, passing this activity
 * and the target class to startTabActivity.
 */
package com.lantarel.sdcard;

import android.content.Intent;
import android.view.View;

import com.lantarel.shelf.ShelfFrontPage;

final class ShelfOpenListener implements View.OnClickListener {

	private SdcardMain activity;

	ShelfOpenListener(SdcardMain activity) {
		this.activity = activity;
	}
	public final void onClick(View v) {
		Intent intent = new Intent(activity.getParent(), ShelfFrontPage.class);
		activity.startTabActivity(intent, SdcardMain.class,ShelfFrontPage.class);

	}
}
