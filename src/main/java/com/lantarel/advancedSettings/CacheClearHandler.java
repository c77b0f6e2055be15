/*
 * Receives the completion message from CacheClearTask on the thread that created it and, only when
 * arg1 is -1, dismisses the progress dialog and shows a toast.
 */
package com.lantarel.advancedSettings;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class CacheClearHandler extends Handler {
	private AdvancedSettings settings; 
	private final ProgressDialog progressDialog;
	
	CacheClearHandler(AdvancedSettings settings, ProgressDialog progressDialog) {
		this.settings = settings;
		this.progressDialog = progressDialog;
	}
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.arg1 == -1) {
			progressDialog.dismiss();
			Toast.makeText(settings, "缓存清除完成", Toast.LENGTH_SHORT).show();
		}
	}
}
