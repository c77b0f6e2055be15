/*
 * A click listener that dismisses the dialog given at construction, whichever view was clicked.
 */
package com.lantarel.menu;

import android.app.Dialog;
import android.view.View;

// 产生一个监听器,完成对话框关闭的功能
final class DialogDismissListener2 implements View.OnClickListener {
    private MenuDemoActivity activity;
	private final Dialog dialog;
	
	DialogDismissListener2(MenuDemoActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
	    dialog.dismiss();
	}
}
