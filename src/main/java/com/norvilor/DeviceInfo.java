/*
 * Constructing it fills shared static fields with the device model, OS release, Wi-Fi MAC address
 * and app version; siteName and userKey are not set here. Code reading these statics, such as
 * ServerRequest, sees null until an instance is built.
 */
package com.norvilor;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.lantarel.advancedSettings.UpdateChecker;

public final class DeviceInfo {
	
	public static String osVersion;
	public static String model;
	public static String macAddress;
	public static String siteName;
	public static String userKey;
	public static String appVersion;
	
	private Context context;

	public DeviceInfo(Context context) {
		this.context = context;		
		model = android.os.Build.MODEL;
		osVersion = android.os.Build.VERSION.RELEASE;

		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		macAddress = wifi.getConnectionInfo().getMacAddress();
		
		appVersion = UpdateChecker.getVersionName(context);
		
	}

}
