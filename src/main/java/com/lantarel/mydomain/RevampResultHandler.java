/*
 * Main-thread handler for profile save results, where msg.what is the server's result code. The
 * code picks a toast or a login check, and then the shared progress dialog is dismissed if it is
 * showing. Only code 1 copies the current intro text into originalIntro.
 */
package com.lantarel.mydomain;

import android.os.Handler;
import android.os.Message;

import com.lantarel.shelf.Tab1;
import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;

final class RevampResultHandler extends Handler {
	private RevampDomainActivity activity;
	RevampResultHandler(RevampDomainActivity activity){
		this.activity = activity;
	}
	public void handleMessage(Message msg) {
		// Codes 0 and -255 both start LoginChecker; unknown codes show nothing but still close the
		// dialog below.
		switch(msg.what) {
			case 1:
				RevampDomainActivity.showToast("成功");
				activity.originalIntro=activity.introEdit.getText().toString();
				break;
			case 0:
				new LoginChecker(Tab1.instance);
				break;
			case 2:
				RevampDomainActivity.showToast("失败");
				break;
			case -253:
				RevampDomainActivity.showToast("不能有特殊符号！如逗号等等！");
				break;
			case -255:
				new LoginChecker(Tab1.instance);
				break;
			case -250:
				RevampDomainActivity.showToast("您现在处于禁言期间，不能修改个性签名");
				break;
			default:
				break;
		}

		// Cancel the progress dialog
		if(BookData.connectDialog != null && BookData.connectDialog.isShowing()) {
			// This runs after every code, including the default, and sets connectionFinished
			// before the dialog is dismissed.
			BookData.connectionFinished = true;
			BookData.connectDialog.dismiss();
		}
	}
}
