/*
 * Handles the quick-register button: shows a progress dialog when AppUtils.pending is set, resets
 * BookData.connectionFinished, and starts AvatarFetchRunnable on a new thread.
 */
package com.lantarel.register;

import android.app.ProgressDialog;
import android.view.View;

import com.lantarel.bookactions.BookData;
import com.norvilor.AppUtils;

final class QuickRegisterClickListener implements View.OnClickListener {
	final QuickRgstActivity activity;

	QuickRegisterClickListener(QuickRgstActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void onClick(View view) {
		if (AppUtils.pending) {
			BookData.connectDialog = ProgressDialog.show(activity, "连接中..",
					"连接中..请稍候....", true, true);
		}

		BookData.connectionFinished = false;
		// The null check covers the case where no dialog was shown now; a dialog left over from an
		// earlier call still receives this cancel listener.
		if (BookData.connectDialog != null) {
			BookData.connectDialog.setOnCancelListener(new RegisterCancelListener(this));
		}
		Thread t = new Thread(new AvatarFetchRunnable(this));
		t.start();
	}
}
