/*
 * Dialog button listener: every click, whichever button, leaves the reader through
 * MenuDemoActivity.exitReader.
 */
package com.lantarel.menu;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {
	
	private MenuDemoActivity activity;
	
	DialogConfirmListener(MenuDemoActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		MenuDemoActivity.exitReader(activity);
	}
}
