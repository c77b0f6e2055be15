/*
 * Background runnable for quick registration: it requests AppUtils.userFastRegUrl with device
 * headers, reads the whole reply, and copies three tagged values into static RegisterActivity
 * fields. After a successful parse it logs in with the first two values, opens QuickRgstActivity
 * from Tab1 for a result, and sends message 1 to userHandler. Any exception during the request or
 * parsing ends the run silently and skips all of those steps.
 */
package com.lantarel.register;

import android.content.Intent;

import com.lantarel.shelf.Tab1;
import com.image.LoginConfig;
import com.norvilor.AppUtils;
import com.norvilor.DeviceInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class UserInfoFetchTask implements Runnable {
	private RegisterActivity activity;

	UserInfoFetchTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			String url = AppUtils.userFastRegUrl;
			String response = "";
			String line;
			URL requestUrl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) requestUrl
					.openConnection();
			connection.setRequestProperty("Content-Type",
					"text/html");
			connection
					.setRequestProperty("userkey", DeviceInfo.userKey);
			connection.setRequestProperty("appversion",
					DeviceInfo.appVersion);
			connection.setRequestProperty("site",
					DeviceInfo.siteName);
			InputStream inputStream = connection
					.getInputStream();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);
			while (true) {
				line = bufferedReader.readLine();
				if (line == null)
					break;
				response = response + line + "\n";
			}

			// The generated account comes back wrapped in tags
			RegisterActivity.avatarUrl = response.split("<username>")[1].split("</username>")[0];
			RegisterActivity.registerToken = response.split("<userpwd>")[1].split("</userpwd>")[0];
			RegisterActivity.lastError = response.split("<usernickname>")[1].split("</usernickname>")[0];
			inputStreamReader.close();
			connection.disconnect();
		} catch (Exception e) {
			return;
		}
		// Runs only after the fetch succeeded, using the values it stored in the static fields.
		activity.loginChecker(RegisterActivity.avatarUrl, RegisterActivity.registerToken);
		// Tab1.instance is a static reference and must be set before this line runs.
		Intent intent = new Intent(Tab1.instance, QuickRgstActivity.class);
		Tab1.instance.startActivityForResult(intent,
				LoginConfig.defaultPageSize);
		activity.userHandler.sendEmptyMessage(1);
	}
}
