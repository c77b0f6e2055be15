/*
 * Checks a server for a newer app version and keeps the last parsed answer in a static UpdateInfo.
 * checkUpdate reads the installed version name, requestUpdate fetches the XML reply over HTTP, and
 * parseUpdateXml fills updateInfo and returns its update flag; getUpdateInfo and openDownloadPage
 * then read that shared object. The request blocks the calling thread, and any failure along the
 * way yields false.
 */
package com.lantarel.advancedSettings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.norvilor.AppUtils;
import com.norvilor.DeviceInfo;

import java.io.IOException;
import java.io.StringReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 版本更新检查
 */
public final class UpdateChecker {
	/**
	 * Replaced with a fresh object each time a non-empty reply is parsed; stays null until then
	 * and keeps the previous reply when a request returns nothing.
	 */
	private static UpdateInfo updateInfo;
	
	public static  UpdateInfo getUpdateInfo() {
		return updateInfo;
	}


	/**
	 * 网络是否可用
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(final Context context) {
		boolean r = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected())
			r = true;
		// Besides returning the result, records it in the static AppUtils.pending field.
		AppUtils.pending = r;
		return r;
	}// end method isNetworkAvailable
	
	/**
	 * 检查更新
	 * @param context
	 * @param manual	是否手动检测更新
	 * @return
	 */
	public static boolean checkUpdate(final Context context, boolean manual) {
		String version = UpdateChecker.getVersionName(context);//获取当前版本号
		System.out.println("当前版本号：" + version);
		
		boolean isUpdate = requestUpdate(version, manual);
		return isUpdate;
	}

	
	/**
	 * 解析升级的xml返回数据
	 * @param result	收到的返回字符串 
	 * @return	是否需要更新
	 */
	private static boolean parseUpdateXml(final String result){
		System.out.println("解析数据开始====>");
		
		// An empty result, which is what a non-200 reply produces, returns false without touching
		// updateInfo.
		if(result == null || result.length() == 0){
			System.out.println("<====");
			return false;
		}
		
        boolean b = false;
        StringBuffer sb = new StringBuffer();
        
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader (result));
	        
	        int eventType = xpp.getEventType();
			int number = 0;
			String startTag = "";
	        // Text events are routed by the name of the most recent start tag, since a pull parser
	        // reports text separately from the element it sits in.
	        while(eventType != XmlPullParser.END_DOCUMENT){	        	
	            switch(eventType){
	                case XmlPullParser.START_DOCUMENT:
	                	System.out.println("  !!START_DOCUMENT");
	                	updateInfo = new UpdateInfo();
	                    break;
	                    
	                case XmlPullParser.START_TAG:
	                	startTag = xpp.getName();
	                	System.out.println("  !!START_TAG =>" + startTag);
	                    break;
	                    
	                case XmlPullParser.END_TAG:
	                	System.out.println("  !!END_TAG =>" + xpp.getName());
	                	
	                	// Info items are collected into sb as they arrive and stored only when the
	                	// enclosing updateinfo element closes.
	                	if(xpp.getName().equals("updateinfo")){
	                		updateInfo.setInfo(new String(sb));
	                	}
	                	
	                    break;
	                    
	                case XmlPullParser.TEXT:
	                	if(startTag.equals("version")){
	                		updateInfo.setVersion(xpp.getText());
	                		
	                	}else if(startTag.equals("isupdate")){
	                		// Boolean.valueOf gives true only for the text "true", ignoring case;
	                		// anything else counts as no update.
	                		updateInfo.setUpdate(Boolean.valueOf(xpp.getText()));
	                		
	                	}else if(startTag.equals("ismust")){
	                		updateInfo.setMust(Boolean.valueOf(xpp.getText()));
	        
	                	}else if(startTag.equals("downlink")){
	                		updateInfo.setDownlink(xpp.getText());
	                		
	                	}else if(startTag.equals("updateinfo")){
	                		//不进行操作
	                		
	                	}else if(startTag.equals("info")){
	                		// Numbers each info item and ends it with a newline, so items "Fix A"
	                		// and "Fix B" become "1.Fix A" and "2.Fix B" on separate lines.
	                		number++;
	                		sb.append(number + "." + xpp.getText() + "\n");
	                		
	                	}	                	
	                	break;
	                    
	                default:
	                    break;
	            }

	            eventType = xpp.next();
	        }	//end while
	        System.out.println("<====解析数据结束");
	        
	        System.out.println("解析出来的字符串：" + sb);
	        // On a parse exception this is skipped, so false is returned even though updateInfo
	        // may already be partly filled.
	        b = updateInfo.isUpdate();
	        
		}catch (XmlPullParserException e) {
			e.printStackTrace();
		}catch (IOException ie) {
			ie.printStackTrace();
		}
		
		return b;
	}
	

	/**
	 * 请求更新检测
	 * @param version	当前版本号
	 * @param manual	是否手动检查更新
	 * @return boolean 是否需要更新
	 */
	private static boolean requestUpdate(final String version, boolean manual){
		boolean b = false;
		
		// The installed version name is appended directly to the base update URL.
		String uri = AppUtils.appUpdateUrl + version;
		System.out.println("uri==>" + uri);
		
		String result = "";
		long t1 = 0;
		
		try {
			//连接超时
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			int timeoutConnection = 8000;
			// Both the connect and the read timeout are 8000 ms, so a silent server fails the
			// check after about eight seconds at either stage.
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) in milliseconds
			// which is the timeout for waiting for data.
			int timeoutSocket = 8000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			
			HttpClient client = new DefaultHttpClient(httpParameters);
			
			HttpGet request = new HttpGet(uri);
			request.setHeader("userkey", DeviceInfo.userKey);
			request.setHeader("appversion", DeviceInfo.appVersion);
			request.setHeader("site", DeviceInfo.siteName);
			// The flag header carries -1 for a manual check and -2 for an automatic one.
			if (manual) {
				request.setHeader("flag", "-1");
			}else {
				request.setHeader("flag", "-2");
			}
			
			t1 = System.currentTimeMillis();
			HttpResponse response = client.execute(request);
			System.out.println("  execute:" + (System.currentTimeMillis()-t1));
			// Any status other than 200 leaves result empty, which parseUpdateXml turns into
			// false.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				System.out.println("  联网成功耗时：" + (System.currentTimeMillis()-t1));
				byte[] y = EntityUtils.toByteArray(response.getEntity());
				if (y != null)
					result = new String(y, "utf-8");
				
			}
			System.out.println("接收到的字符串==>" + result);
			b = parseUpdateXml(result);
			
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(" >_< 异常了：【" + (System.currentTimeMillis()-t1) + "】" + e.toString());
			b = false;
		}
		return b;
	}
	

	/**
	 * 获取客户端版本号
	 * @param context
	 * @return
	 */
	public static String getVersionName(final Context context) {
		// Returns an empty string if the package manager cannot find this package.
		String s = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			s = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return s;
	}
	
	/**
	 * 打开下载程序的网页
	 * @param context
	 */
	public static void openDownloadPage(final Context context){
		// Does nothing until a reply has been parsed; otherwise opens the parsed download link in
		// whatever app handles ACTION_VIEW for it.
		if (updateInfo != null) {
			Uri uri = Uri.parse(updateInfo.getDownlink());
			context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}
	

//end class
}
