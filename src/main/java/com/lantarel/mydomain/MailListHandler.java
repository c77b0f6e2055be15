/*
 * Receives the page that MailFetchTask sends under "result" and shows it, or shows the empty view
 * when it is null or empty. It then closes the shared connection dialog and marks the connection
 * finished.
 */
package com.lantarel.mydomain;

import android.os.Handler;
import android.os.Message;

import com.lantarel.bookactions.BookData;

import java.util.ArrayList;

// 邮件列表Handler
final class MailListHandler extends Handler {
	private MailActivity activity;

	MailListHandler(MailActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		// The cast is unchecked; the items are expected to be MailItem rows from the local store.
		ArrayList<MailItem> resultArray = (ArrayList) msg.getData()
				.getSerializable("result");

		if ((resultArray != null) && (resultArray.size() != 0))
			MailActivity.showMails(resultArray); // 如果存在邮件，则显示邮件，
		else {
			MailActivity.showEmptyView(); // 否则显示空状态
		}

		if ((BookData.connectDialog != null)
				&& (BookData.connectDialog.isShowing())) {
			BookData.connectDialog.dismiss();
			BookData.connectionFinished = true;
		}
	}
}
