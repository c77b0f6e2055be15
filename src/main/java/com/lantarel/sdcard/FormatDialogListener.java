/*
 * Opens a new format dialog on each click, so the checked flags start cleared, with the parent
 * activity as the dialog's context.
 */
package com.lantarel.sdcard;

import android.view.View;

final class FormatDialogListener implements View.OnClickListener {

	private SdcardMain activity;

	FormatDialogListener(SdcardMain activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		new FormatDialog(activity.getParent(),
				activity.formats, activity.browser).show();
	}
}
