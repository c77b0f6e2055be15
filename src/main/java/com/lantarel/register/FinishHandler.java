/*
 * Main-thread handler that closes RegisterActivity when it gets a message whose what is 1, first
 * dismissing the shared connecting dialog if it is still showing.
 */
package com.lantarel.register;

import android.os.Handler;
import android.os.Message;

import com.lantarel.bookactions.BookData;

final class FinishHandler extends Handler {
	private RegisterActivity activity;

	FinishHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		// Messages with any other code are ignored.
		if (message.what == 1) {
			if ((BookData.connectDialog != null)
					&& (BookData.connectDialog.isShowing())) {
				BookData.connectionFinished = true;
				BookData.connectDialog.dismiss();
			}
			activity.finish();
		}
	}
}
