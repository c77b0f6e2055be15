/*
 * Sends one POST from its constructor and keeps the reply body in response; getResultCode and
 * getResultValue then parse that body with XmlResultParser to read its result code. Every request
 * carries the user cookie, user key, app version and site headers. The JSON form checks
 * connectivity first. On no network, or when an exception is thrown, it opens NetWorkingActivity,
 * and BookData.loginPromptShown keeps the no-network prompt from stacking. The constructors block
 * on network I/O, so on Android they must run off the main thread.
 */
package com.norvilor;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.lantarel.advancedSettings.UpdateChecker;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.Tab1;
import com.lantarel.bookactions.BookData;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class ServerRequest {
	/**
	 * Starts empty and receives each reply line plus "\n"; it stays empty when the status is not
	 * 200 or the request throws.
	 */
	public String response ="";

	
	public ServerRequest(String serverUrl,String content, Context context) {
		try {
			URL url = new URL(serverUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			
			conn.setRequestProperty("Cookie", UserInfo.userPassword);
			conn.setRequestProperty("userkey", UserKeyStore.getUserKey(context));
			conn.setRequestProperty("appversion", DeviceInfo.appVersion);
			conn.setRequestProperty("site", DeviceInfo.siteName);
			
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.connect();
			DataOutputStream dos = new DataOutputStream(
					conn.getOutputStream());
			// getBytes uses the platform default charset, so non-ASCII content is sent in that
			// encoding.
			byte[] data = content.getBytes();
			dos.write(data);
			
			
			dos.flush();
			// getResponseCode completes the request and waits for the status line.
			int code = conn.getResponseCode();
			Log.v("reg", "code = " + code);

			if (code == 200) {
				String line = null;
				InputStream is = conn.getInputStream();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is));
				while ((line = reader.readLine()) != null) {
					response += line + "\n";
					Log.i("Upload", response);
				}
				reader.close();
				StringBuffer respbuf = new StringBuffer();
				int a = -1;
				while ((a = is.read()) != -1) {
					respbuf.append((char) a);
				}
				dos.close();
			} else {
				Log.d("LOG", "false");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public ServerRequest(String url,JSONObject bodyJson, final Context context) {
		// Connectivity is checked against Tab1.instance rather than the passed context, and the
		// result is kept in the shared AppUtils.pending.
		AppUtils.pending=UpdateChecker.isNetworkAvailable(Tab1.instance);
		if(AppUtils.pending){
			try {
				URL serverURL = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) serverURL.openConnection();
				conn.setRequestProperty("Cookie", UserInfo.userPassword);
				conn.setRequestProperty("userkey", UserKeyStore.getUserKey(context));
				conn.setRequestProperty("appversion", DeviceInfo.appVersion);
				conn.setRequestProperty("site", DeviceInfo.siteName);
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
				// Only connecting is limited to 5 seconds; no read timeout is set here.
				conn.setConnectTimeout(5000);
				conn.connect();
				
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
				byte[] data = bodyJson.toString().getBytes();
				dos.write(data);
				dos.flush();
				int code = conn.getResponseCode();
				Log.v("reg", "code = " + code);
				
				if (code == 200) {
					String line = null;
					InputStream is = conn.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					while ((line = reader.readLine()) != null) {
						response += line + "\n";
						Log.i("Upload", response);
					}
					reader.close();
					// A successful reply also dismisses any connection dialog still showing.
					if(BookData.connectDialog!=null&&BookData.connectDialog.isShowing()){
						BookData.connectDialog.dismiss();
			        }
				} else {
					// A non-200 reply leaves response unchanged and only shows a toast, on the main
					// thread, since most callers run on a worker thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							// The toast text means "Request failed".
							Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
						}
					});
				}

				}catch (Exception e) {
					// Any exception, including a connect timeout, opens the retry prompt with
					// issign 1, whether or not loginPromptShown is already set.
					Intent intent = new Intent(Tab1.instance, NetWorkingActivity.class);
					intent.putExtra("issign", 1);
					Tab1.instance.startActivity(intent);
					BookData.loginPromptShown=true;
					e.printStackTrace();
				}		
		}else{
			// The no-network prompt opens only while the flag is clear; NetWorkingActivity clears
			// it again when closed.
			if (BookData.loginPromptShown == false) {
				Intent intent = new Intent(Tab1.instance,NetWorkingActivity.class);
				intent.putExtra("issign", 0);
				Tab1.instance.startActivity(intent);
				BookData.loginPromptShown=true;
			}
		}
	}

	
	/**
	 * Maps the parsed code. A null code gives 7, for example when response is empty, because
	 * parse3 then fails and leaves code null. The listed codes 0, 2 to 6, -1, -2, -250 and -252 to
	 * -255 return themselves. Any other value at or below 0 returns -255, and 1 or any other
	 * positive value returns 1. So "9" gives 1 and "-7" gives -255. A non-numeric code makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public final int getResultCode() {
		        XmlResultParser remp = new XmlResultParser();
		        remp.parse3(response);
		        if(remp.code == null) return 7;
		        if (Integer.parseInt(remp.code) != 1) {
		            if (Integer.parseInt(remp.code) == 0) {
		                return 0;
		            } else if (Integer.parseInt(remp.code) == 2) {
		                return 2;
		            } else if (Integer.parseInt(remp.code) == 3) {
		                return 3;
		            } else if (Integer.parseInt(remp.code) == 4) {
		                return 4;
		            } else if (Integer.parseInt(remp.code) == 5) {
		                return 5;
		            } else if (Integer.parseInt(remp.code) == 6) {
		                return 6;
		            } else if (Integer.parseInt(remp.code) == -254) {
		                return -254;
		            } else if (Integer.parseInt(remp.code) == -255) {
		                return -255;
		            } else if (Integer.parseInt(remp.code) == -1) {
		                return -1;
		            } else if (Integer.parseInt(remp.code) == -2) {
		                return -2;
		            } else if (Integer.parseInt(remp.code) == -253) {
		                return -253;
		            }else if(Integer.parseInt(remp.code) == -252){
		            	return -252;
		            }else if(Integer.parseInt(remp.code) == -250){
		            	return -250;
		            } else if (Integer.parseInt(remp.code) <= 0) {
		                return -255;
		            } 
		        } 
		        return 1;
		    }

	
	/**
	 * Parses response again and returns the raw code as an int; with no null check here, a missing
	 * code makes Integer.parseInt throw.
	 */
	public final int getResultValue() {
        XmlResultParser remp = new XmlResultParser();
        remp.parse3(response);
        return Integer.parseInt(remp.code);
    }

}
