/*
 * Reports this app's network traffic from TrafficStats, measured against baselines kept as strings
 * in the private preferences file "TrafficStats". Session figures are the current bytes minus the
 * stored Start_Rx or Start_Tx value. Monthly figures add the growth since the previous monthly
 * call to a per-month total and remember how much was already counted, so each monthly call writes
 * to the preferences.
 */
package com.lantarel.advancedSettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.text.format.Time;

/**
 * 流量监测
 */
public final class TrafficMonitor{
	private static int myUid = android.os.Process.myUid();
	
	/**
	 * 获取当前应用接收数据流量
	 * @param ctx
	 * @return 单位byte
	 */
	public static long getDownloadTraffic(Context ctx){
		long downloadBytes = 0;
		
		SharedPreferences settings = ctx.getSharedPreferences("TrafficStats", Context.MODE_PRIVATE);
		long startRxBytes = Long.parseLong(settings.getString("Start_Rx", "0"));
		
		long rx = TrafficStats.getUidRxBytes(myUid);
		// TrafficStats reports a negative value when per-UID counts are unavailable; that is
		// treated as 0.
		long nowRxBytes = rx > 0?rx:0;
		
		// Example: baseline 1000 and current 5000 give 4000; with no stored baseline the whole
		// count is returned.
		downloadBytes = nowRxBytes - startRxBytes;
		return downloadBytes;
	}
	
	/**
	 * 获取当前应用发送数据流量
	 * @param ctx
	 * @return 单位byte
	 */
	public static long getUploadTraffic(Context ctx){
		
		long uploadBytes = 0;
		
		SharedPreferences settings = ctx.getSharedPreferences("TrafficStats", Context.MODE_PRIVATE);
		long startTxBytes = Long.parseLong(settings.getString("Start_Tx", "0"));
		
		long tx = TrafficStats.getUidTxBytes(myUid);
		long nowTxBytes = tx > 0? tx : 0;
		
		uploadBytes = nowTxBytes - startTxBytes;
		return uploadBytes;
	}
	
	/**
	 * 获取当前应用本月的接收数据流量
	 * @param ctx
	 * @return 单位byte
	 */
	public static long getMonthlyDownloadTraffic(Context ctx){
		SharedPreferences settings = ctx.getSharedPreferences("TrafficStats", Context.MODE_PRIVATE);
		long sessionRxBytes = getDownloadTraffic(ctx);
		String startRx = settings.getString("Start_Rx", "0");
		// Bytes of this session that were already added earlier; if the baseline changed since
		// then, none of the new session has been counted yet, so 0 is used.
		long countedRx = startRx.equals(settings.getString("Counted_Start_Rx", null))
				? Long.parseLong(settings.getString("Counted_Rx", "0")) : 0;
		long monthlyDownloadBytes = sessionRxBytes - countedRx;
		
		Time t = new Time();
		t.setToNow();
		// Time.month runs from 0 to 11, so the key names only the month. Example: session 4000,
		// already counted 3000 and stored total 2500 give 1000 + 2500 = 3500, which is saved and
		// returned.
		String key = t.month + "TrafficRxBytes";
		if (settings.contains(key)) {
			String s = settings.getString(key, "0");
			long o = Long.parseLong(s);
			monthlyDownloadBytes += o;
		}
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, String.valueOf(monthlyDownloadBytes));
		editor.putString("Counted_Start_Rx", startRx);
		// Storing the full session total means a second call straight after adds nothing.
		editor.putString("Counted_Rx", String.valueOf(sessionRxBytes));
		editor.commit();
		
		return monthlyDownloadBytes;
	}
	
	/**
	 * 获取当前应用本月的发送数据流量
	 * @param ctx
	 * @return 单位byte
	 */
	public static long getMonthlyUploadTraffic(Context ctx){
		SharedPreferences settings = ctx.getSharedPreferences("TrafficStats", Context.MODE_PRIVATE);
		long sessionTxBytes = getUploadTraffic(ctx);
		String startTx = settings.getString("Start_Tx", "0");
		long countedTx = startTx.equals(settings.getString("Counted_Start_Tx", null))
				? Long.parseLong(settings.getString("Counted_Tx", "0")) : 0;
		long monthlyUploadBytes = sessionTxBytes - countedTx;
		
		Time t = new Time();
		t.setToNow();
		String key = t.month + "TrafficTxBytes";
		if (settings.contains(key)) {
			String s = settings.getString(key, "0");
			long o = Long.parseLong(s);
			monthlyUploadBytes += o;
		}
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, String.valueOf(monthlyUploadBytes));
		editor.putString("Counted_Start_Tx", startTx);
		editor.putString("Counted_Tx", String.valueOf(sessionTxBytes));
		editor.commit();
		
		return monthlyUploadBytes;
	}
	
//end class
}
