/*
 * Reacts to the result code of sending an in-site message, with its own handling for each known
 * msg.what. Afterwards the shared connection dialog is dismissed and the connection marked
 * finished, whatever the code was.
 */
package com.lantarel.mydomain;

import android.os.Handler;
import android.os.Message;

import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.Tab1;
import com.db.EmailDb;

import java.text.SimpleDateFormat;
import java.util.Date;

// 发送站内信的结果处理
final class InformationHandler2 extends Handler {
	private InformationActivity activity;

	InformationHandler2(InformationActivity activity) {
		this.activity = activity;
	}

	// 消息处理
	public final void handleMessage(Message msg) {
		// Both -255 and 0 construct a LoginChecker on Tab1, -250 means the user is muted and -1 is
		// a plain failure. Unlisted codes only reach the dialog cleanup below.
		switch (msg.what) {
		case -255:
			new LoginChecker(Tab1.instance);

			break;
		case 1:
			InformationActivity.showToast("成功");
			// The stored send time comes from the local clock, formatted to the second.
			String str = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date());
			
			// 保存这条消息
			this.activity.infoLoader.insertEmail(this.activity.pageIndex,
					this.activity.titleText, this.activity.contentText, str,
					this.activity.sidekickName, UserInfo.nickName, "", -1, "");

			// 关闭数据库
			EmailDb.closeDb();
			// The activity is finished only on success, so the typed title and content stay on
			// screen after any failure code.
			this.activity.finish();

			break;
		case 0:
			new LoginChecker(Tab1.instance);

			break;
		case -250:
			InformationActivity.showToast("您现在处于禁言期间，不允许发送站内信");
			break;
		case -1:
			InformationActivity.showToast("失败");

			break;
		}

		// Runs after every branch, including success, where finish() has already been called.
		if ((BookData.connectDialog != null)
				&& (BookData.connectDialog.isShowing())) {
			BookData.connectDialog.dismiss();
			BookData.connectionFinished = true;
		}
	}
}
