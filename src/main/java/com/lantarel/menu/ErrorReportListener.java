/*
 * When an error type is picked from a list dialog, it closes that dialog and builds a JSON report
 * from the current book and a freshly saved bookmark record. It then POSTs the report on a new
 * thread and shows the outcome on the UI thread. errorList holds maps whose "error" entry is the
 * text sent for the chosen position. A session cookie is attached only when UserInfo.userPassword
 * passes the checks below. Failures on either thread are only printed.
 */
package com.lantarel.menu;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.lantarel.register.UserInfo;
import com.lantarel.bookactions.LoginChecker;
import com.zalratec.BookRecord;
import com.norvilor.AppUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

final class ErrorReportListener implements AdapterView.OnItemClickListener {

	private MenuItemClickListener owner;

	private final AlertDialog dialog;

	private final ArrayList errorList;

	ErrorReportListener(MenuItemClickListener owner,
			AlertDialog noDismissDialog, ArrayList list) {

		this.owner = owner;
		this.dialog = noDismissDialog;
		this.errorList = list;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		this.dialog.dismiss();
		// Declared final so the anonymous thread below can read the finished report.
		final JSONObject jsonObject = new JSONObject();

		try {

			jsonObject.put("bookid", owner.activity.book.getBookId());

			BookRecord record = MenuDemoActivity.saveBookmarkOf(owner.activity,owner.activity.m_fileName,owner.activity.bookId);

			int offset = record.getOffset();
			int readMode = record.getReadMode();
			int theme = record.getTheme();
			// errorchapterid takes getBrightness when offset >= readMode and getTheme otherwise.
			// The list position doubles as errorcode.
			jsonObject.put("errorchapterid", (offset >= readMode) ? record
					.getBrightness() : theme);
			jsonObject.put("errorcode", position);
			// Each errorList entry is cast to HashMap, and its "error" value is the text reported
			// for that row.
			jsonObject.put("errorcontent", new String(((String) ((HashMap) this.errorList
					.get(position)).get("error")).getBytes(), "utf-8"));

			// The report is sent off the UI thread, and its result is shown back on it.
			new Thread(new Runnable() {
				public void run() {
					try {
						URL url = new URL(AppUtils.sendErrorUrl);

						HttpURLConnection connection = (HttpURLConnection) url
								.openConnection();

						if (UserInfo.userPassword != null
								&& !UserInfo.userPassword.equals("")
								&& !UserInfo.userPassword.equals("null1"))
							connection.setRequestProperty("Cookie",
									UserInfo.userPassword);

						// The body is written as the raw bytes of the JSON string.
						connection.setRequestProperty("Content-Type", "application/json");

						connection.setDoInput(true);
						connection.setDoOutput(true);
						connection.setUseCaches(false);
						connection.setRequestMethod("POST");

						connection.connect();

						DataOutputStream dos = new DataOutputStream(connection
								.getOutputStream());

						dos.write(jsonObject.toString().getBytes());

						dos.flush();

						InputStream inputStream = connection.getInputStream();
						BufferedReader reader = new BufferedReader(new InputStreamReader(
								inputStream));

						String inputLine = "";
						String resultData = "";

						while ((inputLine = reader.readLine()) != null) {

							resultData = resultData + inputLine + "\n";
						}

						reader.close();
						reader.close();
						dos.close();

						// The reply is joined line by line, and the number between the first '>'
						// and the next '<' is parsed. For example, "<r>1</r>" gives "1</r" after
						// the split on '>', then "1". A reply without that shape throws, is caught
						// below, and shows no toast.
						final int result = Integer.parseInt(resultData.split(">")[1]
								.split("<")[0]);
						// The toast or login check must run on the UI thread, so the parsed code
						// is final and posted there.
						owner.activity.runOnUiThread(new Runnable() {
							public void run() {
								// 0 and -255 start a LoginChecker, 1 and 2 toast success or
								// failure, and -1 toasts a server error. Other values do nothing.
								switch (result) {
								case 0:
									new LoginChecker(owner.activity);
									break;
								case 1:
									 owner.activity.showToast7("报错提交成功！\n感谢您的支持！");
									break;
								case -1:
									 owner.activity.showToast7("服务端异常错误");
									break;
								case -255:
									new LoginChecker(owner.activity);
									break;
								case 2:
									 owner.activity.showToast7("报错提交失败···\n请稍后再试");
									break;
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();

		} catch (Exception e) {

			e.printStackTrace();
		}
	}
}
