/*
 * Registration screen: validates the form on the UI thread, then starts RegisterTask or
 * UserInfoFetchTask on a new thread, showing a shared progress dialog when AppUtils.pending is
 * true. registerUser posts the form as JSON and leaves its outcome in resultMessage and
 * registerFailed; loginChecker logs in with the new account and, on success, saveLoginInfo stores
 * it. Form values are copied into package-visible fields on submit.
 */
package com.lantarel.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.lantarel.R;
import com.lantarel.bookactions.BookData;
import com.norvilor.AppUtils;
import com.norvilor.DeviceInfo;
import com.norvilor.UserKeyStore;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener {

	/**
	 * Set to the latest created instance in onCreate.
	 */
	private static Activity currentActivity = null;

	public static String registerToken;

	public static String lastError;

	public static String avatarUrl;

	private Button cancelButton;

	private Button submitButton;

	private Button quickButton;

	private Button agreementButton;
	// 以下六个为地址和性别选择项
	static final String[] cityNames = BookData.provinceItems;

	/**
	 * Gender choices in display order: undisclosed, male, female.
	 */
	static final String[] sexNames = { "保密", "男", "女" };

	private ArrayAdapter sexAdapter;

	private ArrayAdapter cityAdapter;

	private Spinner locationSpinner;

	private Spinner sexSpinner;

	/**
	 * These package-visible fields are filled from the edit boxes when Submit is pressed.
	 */
	String username;

	private String confirmPassword;

	String password;

	String email;

	String loginEmail;

	String nickname;

	String userAge;

	String userCityId;

	String securityQuestion;

	String securityAnswer;
	// 输入框..
	private EditText usernameEdit;

	private EditText password1Edit;

	private EditText password2Edit;

	private EditText mailEdit;

	private EditText nickEdit;

	private EditText ageEdit;

	private EditText answerEdit;

	private EditText questionEdit;

	private String agreementText = "";

	/**
	 * Raw response body, reset at the start of each registerUser call and built line by line.
	 */
	private String responseText = "";

	/**
	 * True after an exception in registerUser, false after an HTTP 200 reply is parsed; a non-200
	 * reply leaves it unchanged.
	 */
	boolean registerFailed = false;

	/**
	 * Text between the first > of the reply and the next <; a body <r>ok</r> gives ok.
	 */
	String resultMessage = "";

	Handler userHandler;

	Handler messageHandler;

	/**
	 * Both handlers are created with the activity, before onCreate runs.
	 */
	public RegisterActivity() {
		userHandler = new FinishHandler(this);
		messageHandler = new RegisterResultHandler(this);
	}

	// 保存登录用户名和密码
	static void saveLoginInfo(RegisterActivity activity, String username,
			String password) {
		// Mode 0 is private; each value is committed by its own edit.
		SharedPreferences sharedPreferences = activity.getSharedPreferences(
				"EKD_SHARE_LOGIN_TAG", 0);
		sharedPreferences.edit().putString("EKD_LOGIN_USERNAME", username)
				.commit();
		sharedPreferences.edit().putString("EKD_LOGIN_PASSWORD", password)
				.commit();
	}

	// 注册成功后用新帐号登录，成功则记住帐号
	final void loginChecker(String username, String password) {
		// Only a successful login with the new account overwrites the saved credentials.
		if (LogActivity.login(username, password, this))
			saveLoginInfo(this, username, password);
	}

	// 请求注册用接口
	final boolean registerUser(String username, String nickname,
			String password, String mail, String age, String gender,
			String location, String answer, String question, String URL) {

		// Returns true only when the reply's tagged text equals 注册成功 (registration succeeded); an
		// exception, a non-200 code or other text gives false.
		URL registerUrl = null;
		HttpURLConnection connection = null;

		responseText = "";

		try {
			registerUrl = new URL(URL);
			connection = (HttpURLConnection) registerUrl.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			// Connection setup waits at most 5000 ms.
			connection.setConnectTimeout(5000);
			connection.setRequestMethod("POST");
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-Type", "application/json");
			// Device key, app version and site travel as headers, not in the JSON body.
			connection.setRequestProperty("userkey", DeviceInfo.userKey);
			connection.setRequestProperty("appversion", DeviceInfo.appVersion);
			connection.setRequestProperty("site", DeviceInfo.siteName);
			connection.connect();
			DataOutputStream out = new DataOutputStream(connection
					.getOutputStream());
			JSONObject params = new JSONObject();
			params.put("username", username);
			// Nickname, email and city are re-decoded as UTF-8; the other values go in as given.
			params.put("usernickname", new String(nickname.getBytes(), "utf-8"));
			params.put("userpassword", password);
			params.put("usersex", gender);
			// A null mail omits useremail, but an empty string is still sent.
			if (mail != null)
				params.put("useremail", new String(mail.getBytes(), "utf-8"));
			params.put("usercity", new String(location.getBytes(), "utf-8"));
			// Age becomes a January 1 birthday: age 30 in year Y gives (Y-30)-1-1. Empty or the
			// text null skips the key; non-numeric text throws and the call returns false.
			if (age != null && !age.equals("") && !age.equals("null")) {
				int iAge = Integer.parseInt(age);
				int iBirthDay = Calendar.getInstance()
						.get(Calendar.YEAR)
						- iAge;
				String birthDay = String.valueOf(iBirthDay);
				params.put("userbirthday", birthDay + "-" + 1 + "-" + 1); // 生日设置为1月1日
			}
			params.put("userpwdprotect", question);
			params.put("userpwdanswer", answer);
			params.put("isfast", "false");

			out.write(params.toString().getBytes());
			out.flush();
			out.close();
			int code = connection.getResponseCode();
			Log.v("reg", "code = " + code);

			if (code == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						connection.getInputStream()));
				String info;
				// Each line gets a trailing newline, and the whole body so far is logged each
				// time.
				while ((info = reader.readLine()) != null) {
					responseText = responseText + info + '\n';
					Log.i("LOG", responseText);
				}
				reader.close();
				connection.disconnect();
				Log.i("aone", responseText);
				// A body with no > throws ArrayIndexOutOfBoundsException, which the catch turns
				// into registerFailed and false.
				resultMessage = responseText.split(">")[1].split("<")[0];
				registerFailed = false;
				if (resultMessage.equals("注册成功"))
					return true;
				else
					return false;

			} else {
				return false;
			}
		} catch (Exception e) {
			// Any Exception or other Throwable sets registerFailed and falls through to return
			// false.
			e.printStackTrace();
			registerFailed = true;
		} catch (Throwable e) {
			e.printStackTrace();
			registerFailed = true;
		} finally {
			// Runs on every path, including after the success path already disconnected.
			if (connection != null) {
				connection.disconnect();
			}
		}

		return false;

	}

	// 读取用户协议
	private void loadAgreement() {
		// Reads agreement.txt from assets as UTF-8, one newline per line; on IOException the text
		// read so far is kept.
		AssetManager assetManager = getAssets();
		InputStream inputStream;
		agreementText = "";
		try {
			inputStream = assetManager.open("agreement.txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream, "utf-8"));
			String agreementLine;
			while ((agreementLine = reader.readLine()) != null)
				agreementText = agreementText + agreementLine + '\n';
			Log.i("aone", agreementText);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 按钮响应主体函数
	@Override
	public void onClick(View v) {
		// All four buttons share this listener, told apart by view id.
		switch (v.getId()) {
		case R.id.btn_register_cancel:
			finish();
			break;

		case R.id.btn_register_submit:
			// Inputs are copied first, so the fields hold the latest values even when validation
			// fails.
			username = usernameEdit.getText().toString();
			nickname = nickEdit.getText().toString();
			password = password1Edit.getText().toString();
			confirmPassword = password2Edit.getText().toString();
			email = mailEdit.getText().toString();
			userAge = ageEdit.getText().toString();
			securityAnswer = answerEdit.getText().toString();
			securityQuestion = questionEdit.getText().toString();
			// 验证用户输入
			String tempUser = username;
			String tempNick = nickname;
			String tempPwd = password;
			String tempPwdConf = confirmPassword;
			String tempMail = email;
			String tempQuest = securityQuestion;
			String tempAnswer = securityAnswer;
			// Every rule is checked, so several fields can show errors at once.
			boolean registerConditions = true;

			// Lengths count chars: user name 3-16, password 6-16, nickname 2-12 and different from
			// the user name.
			if (tempUser.length() < 3 || tempUser.length() > 16) {
				usernameEdit.setError("用户名长度为3～16位");
				registerConditions = false;
			}
			if (tempPwd.length() < 6 || tempPwd.length() > 16) {
				password1Edit.setError("密码长度为6~16位");
				registerConditions = false;
			}
			if (tempNick.length() < 2 || tempNick.length() > 12
					|| tempNick.equals(tempUser)) {
				nickEdit.setError("昵称长度为2~12位，且不能与用户名相同");
				registerConditions = false;
			}

			// A mismatch is flagged on the first password box.
			if (!tempPwd.equals(tempPwdConf)) {
				password1Edit.setError("两次输入密码不同");
				registerConditions = false;
			}

			// Email is optional; only non-empty text must match the pattern.
			if (tempMail.length() != 0
					&& !Pattern.compile(
							"[a-zA-Z0-9_]{1,}[0-9]{0,}@(([a-zA-z0-9]-*){1,}\\.){1,3}[a-zA-z\\-]{1,}")
							.matcher(tempMail).matches()) {
				mailEdit.setError("输入的邮箱格式不正确");
				registerConditions = false;
			}

			// Question and answer go as a pair: each at most 10 chars, and filling one requires
			// the other.
			if (tempQuest.length() != 0 && tempQuest.length() > 10) {
				questionEdit.setError("问题长度不能大于十个字");
				registerConditions = false;
			}

			if (tempAnswer.length() != 0 && tempAnswer.length() > 10) {
				answerEdit.setError("答案长度不能大于十个字");
				registerConditions = false;
			}

			if (tempAnswer.length() != 0 && tempQuest.length() == 0) {
				questionEdit.setError("已填写密保答案，问题不能为空");
				registerConditions = false;
			}

			if (tempQuest.length() != 0 && tempAnswer.length() == 0) {
				answerEdit.setError("已填写密保问题，答案不能为空");
				registerConditions = false;
			}

			if (registerConditions) {
				// For submit, connectionFinished is reset only with the dialog; quick registration
				// resets it either way.
				if (AppUtils.pending) {
					BookData.connectDialog = ProgressDialog.show(this, "连接中..",
							"连接中..请稍候....", true, true);
					BookData.connectionFinished = false;
					BookData.connectDialog
							.setOnCancelListener(new RegisterCancelListener2(
									this));
				}
				// registerUser does blocking network I/O, so it runs off the UI thread.
				Thread registerThread = new Thread(new RegisterTask(this));
				registerThread.start();
			}
			break;

		case R.id.btn_register_quick:
			if (AppUtils.pending) {
				BookData.connectDialog = ProgressDialog.show(this, "连接中..",
						"连接中..请稍候....", true, true);
				BookData.connectDialog.setOnCancelListener(new ExitOnCancelListener(
						this));
			}
			BookData.connectionFinished = false;
			Thread quickThread = new Thread(new UserInfoFetchTask(this));
			quickThread.start();
			break;

		case R.id.btn_register_argument:
			// The agreement is reloaded on every press before the dialog is built.
			loadAgreement();
			new AlertDialog.Builder(this)
					.setTitle("《用户协议》")
					.setMessage(agreementText)
					.setPositiveButton("确定", new DismissClickListener(this))
					.show();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.register_layout);

		currentActivity = this;

		UserKeyStore.getUserKey(this);

		// 控件绑定
		cancelButton = (Button) findViewById(R.id.btn_register_cancel);
		submitButton = (Button) findViewById(R.id.btn_register_submit);
		quickButton = (Button) findViewById(R.id.btn_register_quick);
		locationSpinner = (Spinner) findViewById(R.id.spn_register_location);
		sexSpinner = (Spinner) findViewById(R.id.spn_register_sex);
		usernameEdit = (EditText) findViewById(R.id.et_register_username);
		nickEdit = (EditText) findViewById(R.id.et_register_nick);
		password1Edit = (EditText) findViewById(R.id.et_register_pswd1);
		password2Edit = (EditText) findViewById(R.id.et_register_pswd2);
		mailEdit = (EditText) findViewById(R.id.et_register_mail);
		ageEdit = (EditText) findViewById(R.id.et_register_age);
		answerEdit = (EditText) findViewById(R.id.et_register_answear);
		questionEdit = (EditText) findViewById(R.id.et_register_question);
		agreementButton = (Button) findViewById(R.id.btn_register_argument);

		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		quickButton.setOnClickListener(this);
		agreementButton.setOnClickListener(this);

		// 填充spinner
		sexAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, sexNames);
		cityAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, cityNames);

		sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		sexSpinner.setAdapter(sexAdapter);
		locationSpinner.setAdapter(cityAdapter);

		// Selections are reported to these listeners rather than read from the spinners on submit.
		sexSpinner.setOnItemSelectedListener(new GenderSelectedListener(this));
		locationSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(
				this));
	}
}
