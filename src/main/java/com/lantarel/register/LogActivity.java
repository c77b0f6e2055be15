/*
 * Login screen and the network call behind it. onCreate wires the four buttons to their listener
 * classes and reads saved credentials from shared preferences. When both values are present, it
 * copies them into the static username and password, shows a cancelable progress dialog if the
 * network is available, and starts a LoginRunnable thread; otherwise it only shows a toast. The
 * static login method posts the credentials as JSON, keeps the session cookie and fills the
 * UserInfo fields from the reply, and its result together with loginFailed tells a rejected login
 * apart from a failed exchange.
 */
package com.lantarel.register;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lantarel.R;
import com.lantarel.advancedSettings.UpdateChecker;
import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.lantarel.shelf.Tab1;
import com.db.EmailDb;
import com.norvilor.AppUtils;
import com.norvilor.DeviceInfo;
import com.norvilor.UserKeyStore;
import com.norvilor.XmlResultParser;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/*       登录界面            */
public class LogActivity extends Activity {
	private Button loginButton;
	private Button retrieveButton;
    private Button cancelButton;
	private Button registerButton;
	EditText usernameInput, passwordInput;
	/**
	 * Shared with other classes; loadSavedLogin sets them only when both saved values are
	 * non-empty.
	 */
	public static String username, password;
	String savedUsername, savedPassword;
	/**
	 * These must match the literal keys that loadSavedLogin reads, because saveLogin and
	 * clearLogin write through these fields.
	 */
	String passwordKey="EKD_LOGIN_PASSWORD",usernameKey="EKD_LOGIN_USERNAME";
	private final String prefsName="EKD_SHARE_LOGIN_TAG";
	
	EmailDb emailDb;
	/**
	 * Set to true only when login throws an Exception; a reply that is not user info leaves it
	 * false.
	 */
	static boolean loginFailed;
	Intent intent;
	String source="";
	private static String cookie;
	Handler handler=new LoginResultHandler(this);
	Thread thread;

	// 记忆登录帐号和密码
	static void saveLogin(LogActivity activity, String name, String pwd) {
		// Each key is written in its own edit and committed separately.
		SharedPreferences sp=activity.getSharedPreferences("EKD_SHARE_LOGIN_TAG", Context.MODE_PRIVATE);
		sp.edit().putString(activity.usernameKey, name).commit();
		sp.edit().putString(activity.passwordKey, pwd).commit();
	}
	
    /**
     * Returns true when nothing was loaded, that is, when either saved value is missing or empty;
     * a saved name with an empty password returns true and leaves the statics unchanged.
     */
    public static boolean loadSavedLogin(Context cx) {
		SharedPreferences sp=cx.getSharedPreferences("EKD_SHARE_LOGIN_TAG", Context.MODE_PRIVATE);
		//从SharedPreferences中获取用户名的属性,第二个参数是缺省值,即在SharedPreferences里东西中没有写入需要的属性时返回的默认缺省值.
		boolean failed = (sp.getString("EKD_LOGIN_USERNAME", "").equals("")||sp.getString("EKD_LOGIN_PASSWORD", "").equals("")) ;
		if(!failed){
			LogActivity.username=sp.getString("EKD_LOGIN_USERNAME", "");
			LogActivity.password=sp.getString("EKD_LOGIN_PASSWORD", "");
		}
		return failed;
	}
	
	//判断指定服务是否在运行
	public static boolean isServiceRunning(Context context,String className) {  
	    boolean isRunning = false;  
	    ActivityManager activityManager = (ActivityManager)  
	    context.getSystemService(Context.ACTIVITY_SERVICE);  
	    List<ActivityManager.RunningServiceInfo> serviceList   
	          = activityManager.getRunningServices(Integer.MAX_VALUE);  
	    // An empty service list can hold no match, so the loop is skipped.
	    if (!(serviceList.size()>0)) {  
	        return false;  
	    }  
	    for (int i=0; i<serviceList.size(); i++) {  
	        if (serviceList.get(i).service.getClassName().equals(className) == true) {  
	            isRunning = true;  
	            break;  
	        }  
	    }  
	    return isRunning;  
	}

	/**
	 * Returns true only when the server sets a cookie and the body starts with <userinfo>.
	 */
	public static boolean login(String u, String p, Context a) {
		String result = "";
		HttpURLConnection conn = null;
		try {
			URL url = new URL(AppUtils.userLoginUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			// Bounds only the connect step, at 5 seconds.
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestProperty("Content-Type", "application/json");
			
		    conn.setRequestProperty("userkey", UserKeyStore.getUserKey(a));
		    conn.setRequestProperty("appversion",DeviceInfo.appVersion );
			conn.setRequestProperty("site", DeviceInfo.siteName);

			conn.connect();
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			// Each value is escaped with JSONObject.quote, so a user name a"b is sent as "a\"b".
			String mJsonObject = "{\"username" + "\":" + JSONObject.quote(u) + ","
					+ "\"userpassword" + "\":" + JSONObject.quote(p) + "}";
			dos.writeBytes(mJsonObject);
			dos.flush();
			dos.close();

			InputStream is = conn.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			// Without a Set-Cookie header the reply is rejected before the body is read, and
			// loginFailed keeps its previous value.
			if (conn.getHeaderField("Set-Cookie") == null) {
				reader.close();
				conn.disconnect();
				return false;
			}
			cookie = conn.getHeaderField("Set-Cookie");// 获得服务端返回的cookie，可以根据cookie做session控制。
			
			// Keeps only the part before the first semicolon, so SID=1; Path=/ becomes SID=1,
			// which is stored in both cookie and UserInfo.userPassword.
			UserInfo.userPassword = cookie = cookie.split(";")[0];

			String mCurrentLine = "";
			while ((mCurrentLine = reader.readLine()) != null) {
				result = result + mCurrentLine + "\n";
			}
			XmlResultParser x = new XmlResultParser();
			// Fills the shared UserInfo fields from the parsed body and the arguments; a null u
			// clears them instead.
			if (u != null){
				UserInfo.userEmail = x.parse3(result);
				UserInfo.userCity = u;
                UserInfo.nickName=x.data;
				UserInfo.userName = p;
			}else{
				UserInfo.reset();
			}

			// A body shorter than 10 characters makes substring throw, and the catch below turns
			// that into loginFailed being true.
			if (result.substring(0, 10).equals("<userinfo>")) {
				loginFailed = false;
				return true;
			} else {
				loginFailed = false;
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			loginFailed = true;
			return false;
		} catch (Throwable t) {
			t.printStackTrace();
			return false;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		
	}

	static void clearLogin(LogActivity activity) {
		SharedPreferences sp=activity.getSharedPreferences("EKD_SHARE_LOGIN_TAG", Context.MODE_PRIVATE);
		sp.edit().putString(activity.usernameKey, "").commit();
		sp.edit().putString(activity.passwordKey, "").commit();
	}

	public final void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onBackPressed(){
		// Back first closes the shared connect dialog if it is showing, and finishes the activity
		// only when it is not.
		if(BookData.connectDialog!=null && BookData.connectDialog.isShowing())
			BookData.connectDialog.dismiss();
		else
		    finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_layout);
		registerButton = (Button) findViewById(R.id.btn_LogActivity_register);
		retrieveButton = (Button) findViewById(R.id.btn_LogActivity_retrieve);
		loginButton = (Button) findViewById(R.id.btn_LogActivity_log);
	    cancelButton=(Button) findViewById(R.id.btn_LogActivity_cancel);
		passwordInput =  (EditText) findViewById(R.id.et_LogActivity_psword);
		usernameInput = (EditText) findViewById(R.id.et_LogActivity_username);
		source=getIntent().getStringExtra(LoginChecker.collectBookId);
		// The progress dialog below is shown only when this check finds a network.
		AppUtils.pending = UpdateChecker.isNetworkAvailable(this);
		registerButton.setOnClickListener(new LogNavigateListener(this));
		retrieveButton.setOnClickListener(new ForgotPasswordClickListener(this));
		loginButton.setOnClickListener(new LoginClickListener(this));
		cancelButton.setOnClickListener(new LogBackListener(this));
		// loadSavedLogin returns false when credentials were found, so this branch starts the
		// background login.
		if (!loadSavedLogin(this)) {
				       if(AppUtils.pending){
				    	   BookData.connectDialog = ProgressDialog.show(this, "连接中..", "连接中..请稍候....", true, true); 
				    	   BookData.connectDialog.setOnCancelListener(new LogCancelListener(this));
				    	  }
					savedUsername = username;
					savedPassword = password;
					thread = new Thread(new LoginRunnable(this));
					thread.start();

		} else {
			// Uses Tab1's instance as the toast context rather than this activity.
			Toast.makeText(Tab1.instance, "该操作需要登录，请登录后继续！", Toast.LENGTH_SHORT).show();
		}

	}
}
