package com.norvilor;

import android.content.Context;
import android.content.SharedPreferences;

public final class UserKeyStore {
	/**
	 * 定义userKey标记
	 */
	private static String userKeyName = "EKD_USER_KEY";
	/**
	 * 定义持久化标记
	 */
	private static String prefsFileName = "EKD_SHARE_USERKEY_TAG";

	/**
	 *  获取userkey
	 * 
	 */
	public static String getUserKey(Context context) {

		SharedPreferences preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);

		// An empty stored key triggers a fetch, and a non-null result is saved so later calls read it
		// from preferences. commit writes synchronously.
		if (preferences.getString(userKeyName, "").equals("")) {
			
			new UserKeyFetcher(AppUtils.sendAppInfoUrl,context);

			// Reads what the fetcher constructed just above produced, so the two lines must stay
			// in this order.
			DeviceInfo.userKey = UserKeyFetcher.getUserKey();
			
			if (DeviceInfo.userKey != null) {
				context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit().putString(userKeyName, String.valueOf(DeviceInfo.userKey)).commit();
			}
		} else {
			DeviceInfo.userKey = preferences.getString(userKeyName, "");

		}
		return DeviceInfo.userKey;
	}



}
