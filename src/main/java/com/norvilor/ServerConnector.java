/*
 * Keeps connection settings. connect starts a ReportTask on a new thread and shows a cancellable
 * progress dialog on Tab1.instance. The dialog and the connectionFinished flag live in BookData,
 * and cancelling the dialog goes to a ReportCancelListener.
 */
package com.norvilor;

import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.Toast;

import com.lantarel.shelf.Tab1;
import com.lantarel.bookactions.BookData;

/**
 * 连接服务器
 */
public final class ServerConnector {
	String serverUrl;
	String account;
	String deviceId;
	String secret;
	String appKey;

	/**
	 * The fourth argument, appSecret, is stored in the field secret.
	 */
	public ServerConnector(String serverUrl, String account, String appKey,
			String appSecret, String deviceId) {
		this.serverUrl = serverUrl;
		this.account = account;
		this.secret = appSecret;
		this.deviceId = deviceId;
		this.appKey = appKey;
	}

	/**
	 * Built during construction, so it binds to the Looper of the thread that creates the
	 * connector.
	 */
	Handler handler = new ReportHandler(this);

	/**
	 * 在书架页面显示提示
	 */
	static void showToast(String message) {
		Toast.makeText(Tab1.instance, message, Toast.LENGTH_SHORT).show();
	}

	public final void connect() {
		Thread t = new Thread(new ReportTask(this));
		t.start();

		BookData.connectDialog = ProgressDialog.show(Tab1.instance, "连接中..",
				"连接中..请稍候....", true, true);
		BookData.connectionFinished = false;
		BookData.connectDialog.setOnCancelListener(new ReportCancelListener(
				this));
	}
}
