/*
 * Click listener that closes tabMenuDlg if it is showing; a click while it is hidden does nothing.
 */
package com.lantarel.menu;

import android.view.View;

final class PopupDismissListener implements View.OnClickListener {

	private MenuDemoActivity activity;

	PopupDismissListener(MenuDemoActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (activity.tabMenuDlg.isShowing())
			activity.tabMenuDlg.dismiss();
	}
}
