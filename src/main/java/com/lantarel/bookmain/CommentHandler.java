/*
 * Turns result codes from comment posting into UI reactions on CommentmainActivity, on the
 * handler's own thread. It first closes the shared progress dialog, then maps each code to a
 * toast, a reload or a login check.
 */
package com.lantarel.bookmain;

import android.os.Handler;
import android.os.Message;

import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.lantarel.shelf.Tab1;

final class CommentHandler extends Handler {

	private CommentmainActivity activity;

	CommentHandler(CommentmainActivity commentmainActivity) {

		activity=commentmainActivity;
		
	}

	public void handleMessage(Message msg) {
	
		// The dialog is dismissed, and connectionFinished set, only if the dialog exists and is
		// still showing.
		if (BookData.connectDialog != null && BookData.connectDialog.isShowing()) {
			BookData.connectDialog.dismiss();
			BookData.connectionFinished = true;
		}
		switch (msg.what) {
		case -1:
			activity.showToast3("服务端异常错误");
			break;
		// For code 1 the list is reloaded before the input is cleared. Codes -255 and 0 both build
		// a LoginChecker, and unknown codes only close the dialog.
		case 1:
			activity.loadComments();
			activity.showToast3("发表成功");
			activity.commentInput.setText("");
			break;
		case 2:
			activity.showToast3("发表失败");
			break;
		case -250:
			activity.showToast3("您现在处于禁言期间，不允许发表回复");
			break;
		case -255:			
			new LoginChecker(Tab1.instance);	
			break;
		case 0:
			new LoginChecker(Tab1.instance);
			break;
		}
		
	}

}
