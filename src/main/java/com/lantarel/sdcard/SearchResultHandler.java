/*
 * Receives the scan-finished message from SearchThread on the dialog's looper, dismisses the
 * spinner, and either shows the results in the browser or toasts that nothing was found.
 */
package com.lantarel.sdcard;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class SearchResultHandler extends Handler {

	private FormatDialog dialog;
	
	SearchResultHandler(FormatDialog dialog) {
		this.dialog = dialog;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// SearchThread sends arg1 1 when the scan ends.
		if (msg.arg1 == 1) {
			dialog.progressDialog.dismiss();
			if (dialog.results.size() > 0) {
				System.out.println("NOT NULL..........");
				dialog.browser.setEntries(dialog.results);
			} else {
				Toast.makeText(dialog.context, "没有找到指定文件", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
