/*
 * Receives the report outcome code, closes the connection dialog if it is still showing and shows
 * a toast for the code.
 */
package com.norvilor;

import android.os.Handler;
import android.os.Message;

import com.lantarel.bookactions.BookData;

final class ReportHandler extends Handler {
	private ServerConnector owner;

	ReportHandler(ServerConnector outer) {
		owner = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		// 如果对话框仍显示，则隐藏
		if (BookData.connectDialog != null && BookData.connectDialog.isShowing()) {
			BookData.connectDialog.dismiss();
			BookData.connectionFinished = true;
		}

		// 0 means reporting oneself, 1 success, 2 failure, -1 server error; any other code shows
		// no toast.
		switch (msg.what) {
		case 0:
			ServerConnector.showToast("不允许举报自己");
			break;
		case 1:
			ServerConnector.showToast("举报提交成功");
			break;
		case 2:
			ServerConnector.showToast("举报提交失败");
			break;
		case -1:
			ServerConnector.showToast("服务端异常错误");
		}
	}
}
