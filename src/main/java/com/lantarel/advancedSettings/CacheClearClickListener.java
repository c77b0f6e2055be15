/*
 * Starts cache clearing when the confirm button is pressed: it shows the progress dialog, then
 * runs CacheClearTask on a new thread so the UI thread stays free, and the handler passed in later
 * dismisses the dialog.
 */
package com.lantarel.advancedSettings;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;

final class CacheClearClickListener implements DialogInterface.OnClickListener {
	private AdvancedSettings settings;
    private final ProgressDialog progressDialog;
    private final Handler handler;

   

	CacheClearClickListener(AdvancedSettings settings, ProgressDialog progressDialog, Handler handler) {
		this.settings = settings;
		this.progressDialog = progressDialog;
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		progressDialog.show();
		new Thread(new CacheClearTask(this, handler)).start();
	}
}
