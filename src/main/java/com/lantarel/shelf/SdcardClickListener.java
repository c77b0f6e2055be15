/*
 * Shows a short toast, then opens SdcardMain as a page inside the tab through startTabActivity,
 * passing ShelfFrontPage and SdcardMain as its two classes.
 */
package com.lantarel.shelf;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.lantarel.sdcard.SdcardMain;

final class SdcardClickListener implements OnClickListener {
	private ShelfFrontPage page;
	
	SdcardClickListener(ShelfFrontPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		Toast.makeText(page.context, "sd卡", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		intent.setClass(page, SdcardMain.class);
		page.startTabActivity(intent, ShelfFrontPage.class, SdcardMain.class);
	}
}
