/*
 * Runs when the format dialog is confirmed: copies the ticked positions into the dialog's checked
 * flags, then shows a spinner and starts SearchThread, whose result SearchResultHandler delivers.
 */
package com.lantarel.sdcard;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class FormatConfirmListener implements DialogInterface.OnClickListener {

	private FormatDialog dialog;

	FormatConfirmListener(FormatDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(DialogInterface dl, int which) {
		for (int i = 0; i < dialog.formats.length; i++) {
			// Flags are only set, never cleared; each FormatDialog starts with a fresh array.
			if (dialog.listView.getCheckedItemPositions().get(i)) {
				dialog.checked[i] = true;
			}
		}
		if (dialog.listView.getCheckedItemPositions().size() > 0) {
			// 显示界面的进度条
			dialog.progressDialog = ProgressDialog.show(dialog.context,
					"正在加载...", "请稍候...", true, false);
			dialog.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// 调用文件扫描工作线程
			SearchThread searchThread = new SearchThread(dialog);
			searchThread.start();
		}
	}
}
