/*
 * Sends a GET for AppUtils.questionByUserNameUrl with the argument appended. It pulls a numeric
 * state attribute and the root text out of the raw reply by splitting strings. Both values go into
 * static fields, so each call overwrites what every reader sees.
 */
package com.norvilor;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class StatusFetcher {
	private static int state = 0;
	public static String message;

	/**
	 * The argument is appended to the base URL as it stands, so it must already be encoded for use
	 * in a URL.
	 */
	public final static int fetchState(final String url) {
		String urlstr = new StringBuilder(String.valueOf(AppUtils.questionByUserNameUrl)).append(
				url).toString();
		try {
			String line = "";
			String result = "";
			URL e = new URL(urlstr);
			HttpURLConnection conn = (HttpURLConnection) e.openConnection();
			conn.setRequestProperty("userkey", DeviceInfo.userKey);
			conn.setRequestProperty("appversion", DeviceInfo.appVersion);
			conn.setRequestProperty("site", DeviceInfo.siteName);
			conn.setRequestProperty("Content-Type", "text/html");
			InputStream inputStream = conn.getInputStream();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader localReader = new BufferedReader(inputStreamReader);
			while ((line = localReader.readLine()) != null) {
				result = new StringBuilder(String.valueOf(result)).append(line)
						.append("\n").toString();
			}
			Log.i("aone", result);
			// For the reply "<root state="3">Done</root>", message becomes "Done": the text after
			// the first ">" and before "</root".
			message = result.split(">")[1].split("</root")[0];
			// The same reply gives state 3, the text between state=" and the next "> parsed as an
			// int.
			state = Integer.parseInt(result.split("state=\"")[1].split("\">")[0]);
			inputStreamReader.close();
			conn.disconnect();
			Log.i("aone", String.valueOf(state));

		} catch (Exception e) {
			Log.e("aone", "fetchState failed", e);
			state = 0;
			// Any failure, including a reply without the expected markers, sets state 0 and the
			// message "Server error, please try again later!".
			message = "服务器异常，请稍后再试！";
		}
		return state;
	}
}
