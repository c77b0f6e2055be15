/*
 * Requests a URL when the network is available, sending device details as request headers. It
 * stores the userkey response header in the static userKey and, on a 200 response, appends the
 * body line by line to the static responseText. When the network is unavailable it opens the
 * networking screen with issign 0, unless BookData.loginPromptShown is already set. Because both
 * fields are static, each construction updates values shared by all callers.
 */
package com.norvilor;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lantarel.advancedSettings.UpdateChecker;
import com.lantarel.shelf.Tab1;
import com.lantarel.bookactions.BookData;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UserKeyFetcher {
	/**
	 * Stays null until a fetch has run; a later fetch replaces it, with null if the header is
	 * absent.
	 */
	private static String userKey;
	/**
	 * Initialised once and only appended to, so bodies from successive fetches pile up in it.
	 */
	private static String responseText = "";
	public UserKeyFetcher(String url,Context context2) {
	
		if (UpdateChecker.isNetworkAvailable(context2)) {
			// 网络可用
			new DeviceInfo(context2);
			// 得到一个HttpURLConnection对象
			URL url1;
			try {
				url1 = new URL(url);
				// 设置相关参数
				
				HttpURLConnection urlConn = (HttpURLConnection)url1.openConnection();
	
				
				urlConn.setRequestProperty("mobiletyp", DeviceInfo.model);
				urlConn.setRequestProperty("mobileplatform", DeviceInfo.osVersion);
				urlConn.setRequestProperty("mac", DeviceInfo.macAddress);	
				
				urlConn.setRequestProperty("appid", "125");
	
				urlConn.setRequestProperty("appversion", DeviceInfo.appVersion);
				
				urlConn.setRequestProperty("site", DeviceInfo.siteName);
				urlConn.setRequestProperty("Content-Type", "test/html");
				
				urlConn.setDoInput(true);
				urlConn.setDoOutput(true);
				urlConn.setUseCaches(false);
				urlConn.setRequestMethod("GET");
				// Only the connect timeout is set, at 5000 ms; reads use the connection's default
				// timeout.
				urlConn.setConnectTimeout(5000);
				urlConn.connect();
				//获得响应头中的userkey
				 userKey= urlConn.getHeaderField("userkey");
				
				int code2 = urlConn.getResponseCode();
				Log.v("aone", "code = " + code2);
				if(code2==200){
					// 返回的字符串一行一行的写
					InputStream is = urlConn.getInputStream();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is));
					 String str;
					 while ((str = reader.readLine()) != null) {
						 // Each line gets '\n' appended, so the stored text always ends with a
						 // newline even if the body does not.
						 responseText = responseText + str + '\n';
		                }
					Log.i("aone", responseText);
					reader.close();
				}
				

			} catch (Exception e) {
				// Any failure is only printed; userKey keeps whatever value it reached before the
				// error.
				e.printStackTrace();
			}
			
				
		}else{
			if(!BookData.loginPromptShown){
				Intent intent = new Intent(Tab1.instance, NetWorkingActivity.class);
				intent.putExtra("issign", 0);				
			    Tab1.instance.startActivity(intent);
			    BookData.loginPromptShown = true;
			}
			
		}
		
		
	}

	/**
	 * Returns the value from the most recent fetch that reached the header read, or null if none
	 * has.
	 */
	public static String getUserKey() {
		return userKey;
	}

	
}
