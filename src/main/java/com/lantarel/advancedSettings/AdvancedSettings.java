/*
 * Shows the advanced reading settings screen and gives the rest of the app static helpers that
 * read and write the same default shared preferences. onCreate inflates the preference XML and
 * caches each preference by key. onResume registers this activity as a change listener and
 * refreshes the summaries, and onPause unregisters it, so the summaries and the entry-count range
 * check only react to edits made while the screen is in front. Clicks on three special items open
 * dialogs whose listeners live in sibling classes, and onDestroy copies the saved values into
 * static fields of ReaderSettings and AppUtils.
 */
package com.lantarel.advancedSettings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.lantarel.R;
import com.zalratec.ReaderSettings;
import com.norvilor.AppUtils;

/**
 * 高级设置界面 Android手机客户端
 */
public class AdvancedSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Cached in onCreate by key; each cast must match the element type declared for that key in
	 * R.xml.advancedsettings, or onCreate throws ClassCastException.
	 */
	private CheckBoxPreference imgDownloadPref;
	private CheckBoxPreference preReadingPref;
	private CheckBoxPreference seamlessPref;
	private CheckBoxPreference continuousReadingPref;
	private CheckBoxPreference turnPageByVolumePref;
	private CheckBoxPreference autoSyncPref;
	private ListPreference defaultHomepagePref;
	private ListPreference turnPageModePref;
	private EditTextPreference entriesAmountPref;
	private Preference clearCachePref;
	private Preference recoverDefaultPref;
	
	/**
	 * 写入图片下载方式
	 * @param context
	 * @param enabled
	 */
	public static void setImgDownload(Context context, boolean enabled){
		// commit() writes synchronously, and the key is the one the img_download checkbox on this
		// screen persists to, so this helper and the screen change the same value.
		SharedPreferences.Editor editor =  PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("img_download", enabled);
		editor.commit();
	}
	
	/**
	 * 获取图片下载方式
	 * @param context
	 * @return
	 */
	public static boolean isImgDownload(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("img_download", true);
	}
	
	/**
	 * 写入预阅读设置
	 * @param context
	 * @param enabled
	 */
	public static void setPreReading(Context context, boolean enabled){
		SharedPreferences.Editor editor =  PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("pre_reading", enabled);
		editor.commit();
	}
	
	/**
	 * 获取连续阅读设置
	 * @param context
	 * @return
	 */
	public static boolean isContinuousReading(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("continuous_reading", true);
	}
	
	/**
	 * 获取预阅读设置
	 * @param context
	 * @return
	 */
	public static boolean isPreReading(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pre_reading", true);
	}
	
	/**
	 * 获取无缝阅读设置
	 * @param context
	 * @return
	 */
	public static boolean isSeamless(Context context){
		// Unlike the other reading flags this defaults to false, the same value recoverDefault
		// sets.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("seamless", false);
	}
	
	/**
	 * 获取自动同步设置
	 * @param context
	 * @return
	 */
	public static boolean isAutoSync(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("auto_sync", true);
	}
	
	/**
	 * 获取数据请求条数
	 * @param context
	 * @return
	 */
	public static int getEntriesAmount(Context context){
		// Stored as a string because it comes from an EditTextPreference; returns 20 when nothing
		// was saved, and Integer.valueOf throws NumberFormatException if the stored text is not a
		// number.
		return Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString("entries_amount", "20"));
	}
	
	
	/**
	 * Called by RecoverDefaultListener on confirm. Checkbox values go through the preference
	 * objects so their check marks update on screen, while the homepage and entry count are
	 * written straight to the preferences.
	 */
	public final void recoverDefault() {
		System.out.println("recoverDefault ===>");
		
		SharedPreferences sPref = getPreferenceScreen().getSharedPreferences();
		SharedPreferences.Editor editor = sPref.edit();
		
		// setChecked also persists the value, so these need not go through the editor.
		imgDownloadPref.setChecked(true);
		preReadingPref.setChecked(true);
		continuousReadingPref.setChecked(true);
		seamlessPref.setChecked(false);
		autoSyncPref.setChecked(true);
		editor.putString("default_homepage", "书架首页");
		editor.putString("entries_amount", "20");
		// Committing fires onSharedPreferenceChanged for the two string keys while the listener is
		// registered, which rewrites their summaries; 20 lies inside the accepted 10 to 50 range,
		// so no reset toast follows.
		editor.commit();
		onContentChanged();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.advancedsettings);
		
		imgDownloadPref = (CheckBoxPreference) getPreferenceScreen().findPreference("img_download");
		preReadingPref = (CheckBoxPreference) getPreferenceScreen().findPreference("pre_reading");
		seamlessPref = (CheckBoxPreference) getPreferenceScreen().findPreference("seamless");
		continuousReadingPref = (CheckBoxPreference) getPreferenceScreen().findPreference("continuous_reading");
		autoSyncPref = (CheckBoxPreference) getPreferenceScreen().findPreference("auto_sync");
		turnPageByVolumePref =(CheckBoxPreference) getPreferenceScreen().findPreference("turn_page_by_volume");
		defaultHomepagePref = (ListPreference) getPreferenceScreen().findPreference("default_homepage");
		turnPageModePref = (ListPreference) getPreferenceScreen().findPreference("turn_page_mode");
		entriesAmountPref = (EditTextPreference) getPreferenceScreen().findPreference("entries_amount");
		clearCachePref = getPreferenceScreen().findPreference("clear_cache");
		recoverDefaultPref = getPreferenceScreen().findPreference("recover_default");
		
		turnPageByVolumePref.setEnabled(false);
		turnPageModePref.setEnabled(false);
		defaultHomepagePref.setEnabled(false);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		Log.v("act","advanceSeting onDestroy");
		// The static copies in ReaderSettings and AppUtils are refreshed only here, so changes
		// made on this screen reach them once the activity is destroyed.
		ReaderSettings.continuousRead =isContinuousReading(this);
		ReaderSettings.preReading = isPreReading(this);
		ReaderSettings.seamless = isSeamless(this);
		AppUtils.enabled = isImgDownload(this);
		Log.v("test", "constinread ="+ ReaderSettings.continuousRead);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume; changes made while paused are not seen, which
		// is why onResume rebuilds every summary.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		final String key = preference.getKey();
		
		if("clear_cache".equals(key)){	//清除缓存
			// Built on the UI thread, so CacheClearHandler binds to this thread's looper and can
			// dismiss the dialog when the background task reports back.
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在清除缓存，请等候");
			Handler cahceClearHandler = new CacheClearHandler(this, progressDialog);
			
			new AlertDialog.Builder(this)
			.setTitle("确定清除缓存吗？")
			.setIcon(R.drawable.bell_icon)
			.setPositiveButton("确定", new CacheClearClickListener(this, progressDialog, cahceClearHandler))
			.setNegativeButton("取消", null)
			.show();
		
		}else if("recover_default".equals(key)){	//恢复默认设置
			new AlertDialog.Builder(this)
			.setIcon(R.drawable.ic_dialog_menu_generic)
			.setTitle("提示")
			.setMessage("确定恢复默认设置吗")
			.setPositiveButton("确定", new RecoverDefaultListener(this))
			.setNegativeButton("取消", null)
			.show();
		
		}else if("flow_statistic".equals(key)){		//流量统计
			TextView tv = new TextView(this);
			// The two monthly getters also update stored counters, so each opening of this dialog
			// folds the traffic since the previous call into the current month's total.
			tv.setText("本次下载流量：" +TrafficMonitor.getDownloadTraffic(this) +" B"
					+"\n本次上传流量：" +TrafficMonitor.getUploadTraffic(this) +" B"
					+"\n本月下载流量：" +TrafficMonitor.getMonthlyDownloadTraffic(this) +" B"
					+"\n本月上传流量：" +TrafficMonitor.getMonthlyUploadTraffic(this)+ " B");
			
			new AlertDialog.Builder(this)
			.setIcon(R.drawable.ic_dialog_menu_generic)
			.setTitle("流量统计")
			.setPositiveButton("确定", new DismissListener(this))
			.setView(tv)
			.show();
		}
		
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		
		// Defaults here mirror those in onSharedPreferenceChanged and recoverDefault, so a missing
		// key shows the same text in both places.
		String strDefalutHomepage = "当前首页：" 
			+ getPreferenceScreen().getSharedPreferences().getString("default_homepage", "书架首页");
		defaultHomepagePref.setSummary(strDefalutHomepage);
		
		String strTurnPageMode = "当前方式：" 
			+ getPreferenceScreen().getSharedPreferences().getString("turn_page_mode", "书籍翻页");
		turnPageModePref.setSummary(strTurnPageMode);
		
		String strEntriesAmount = "当前数量：" 
			+ getPreferenceScreen().getSharedPreferences().getString("entries_amount", "20") + "条";
		entriesAmountPref.setSummary(strEntriesAmount);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if("default_homepage".equals(key)){
			System.out.println("AdSetting : KEY_DEFAULT_HOMEPAGE ==>");
			
			String strDefalutHomepage = "当前首页：" 
				+ sharedPreferences.getString(key, "书架首页");
			defaultHomepagePref.setSummary(strDefalutHomepage);
			
		}else if("turn_page_mode".equals(key)){
			System.out.println("AdSetting : KEY_TURNPAGE_MODE ==>");
			String strTurnPageMode = "当前方式：" 
				+ sharedPreferences.getString(key, "书籍翻页");
			turnPageModePref.setSummary(strTurnPageMode);
			
		}else if("entries_amount".equals(key)){
			
			// Blank or non-numeric text leaves amount at 0, which the range check below treats as
			// invalid.
			String num = sharedPreferences.getString(key, "20");
			int amount = 0;
			if (num != null && !num.equals("")) {
				try {
					amount = new Integer(num);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			
			// Accepted range is 10 to 50 inclusive: "5" gives 5, below 10, and "abc" gives 0, so
			// both are reset to "20", while "35" is kept.
			if (amount == 0 || amount > 50 || amount < 10) {
				Toast.makeText(this, "输入超限，自动设置为默认值", Toast.LENGTH_SHORT).show();
				// This commit re-enters this listener for the same key; 20 passes the check, so it
				// stops after one extra call and the summary below shows 20.
				sharedPreferences.edit().putString(key, "20").commit();
			}
			
			Log.v("debug", "num = "+num);
			String strEntriesAmount = "当前数量：" 
				+ sharedPreferences.getString(key, "20") + "条";
			entriesAmountPref.setSummary(strEntriesAmount);
			
		}else if("continuous_reading".equals(key)){
			continuousReadingPref.getDisableDependentsState();
			Log.v("test", "contiousRead");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
