/*
 * Activity for editing a user profile: sex, age, region, signature, interest classes and avatar.
 * onCreate reads its starting values from intent extras, fills the views, and loads the avatar
 * from a local file or an ImageTask. Clicks open dialogs whose listeners are given this activity.
 * The three network actions (saving the signature, fetching classes, saving the profile) each show
 * the shared BookData progress dialog when AppUtils.pending is set, then run a task on a new
 * thread. Three handlers built around this activity are package-visible fields.
 */
package com.lantarel.mydomain;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantarel.R;
import com.lantarel.download.ImageTask;
import com.lantarel.menu.BaseActivity;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.shelf.Tab1;
import com.lantarel.bookactions.BookData;
import com.image.StringUtils;
import com.norvilor.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑个人中心界面的基本信息
 */
public class RevampDomainActivity extends BaseActivity implements
		View.OnClickListener {
	// 性别的选项图片
	int sexIcons[] = { R.drawable.man, R.drawable.woman, R.drawable.notgender };

	ListView listView = null;

	private Intent intent;
	// 获取当前的系统时间
	Time currentTime = new Time();

	private Button avatarButton;
	TextView sexTextView;
	TextView ageTextView;
	TextView addressTextView;
	/**
	 * sexIndex stays 0 when NameSex is absent. Otherwise it holds the parsed extra and must be 0
	 * to 2, since it indexes sexIcons and the dialog choices.
	 */
	int sexIndex = 0;
	private Button passwordButton;
	ImageView sexImageView;

	private Button submitButton;
	private LinearLayout ageLayout;
	private Button returnButton;
	private LinearLayout sexLayout;
	private LinearLayout addressLayout;
	String sexValue;
	// 个性签名
	EditText introEdit;
	private Button introButton;
	// 获取生日的字符串
	String birthYearText;
	private String ageText;
	// 获取地区的字符串
	String addressValue;
	List pendingList = new ArrayList();
	// 头像
	public ImageView avatarImageView;
	private LinearLayout classifyContainer;
	// 昵称
	private TextView nameTextView;
	String introText = "";
	/**
	 * This is the signature received in the NameInfo extra. Submitting identical text is refused.
	 */
	String originalIntro;
	private LinearLayout classifyLayout;
	private TextView accountTextView;
	private String emptyText = "";
	/**
	 * Taken from the "listlikeclass" extra when it is present. Otherwise it stays empty.
	 */
	ArrayList likeClassList = new ArrayList();// 选择的性质类别集合数组

	/**
	 * The method is static and uses Tab1.instance as its context, so listeners and tasks can call
	 * it without this activity.
	 */
	static void showToast11(String tt) {
		Toast toast = Toast.makeText(Tab1.instance, tt, Toast.LENGTH_SHORT);
		toast.show();
	}

	/* 刷新帐户和昵称 */
	public final void refreshAccountInfo() {
		// The labels are read from UserInfo at call time, so calling this again after those
		// statics change refreshes the text.
		accountTextView.setText("账号：" + UserInfo.userCity);
		nameTextView.setText("昵称：" + UserInfo.nickName);
	}

	// 展现性质类别
	public final void showLikeClasses(ArrayList list) {
		// Old rows are removed first, so repeated calls replace the buttons instead of stacking
		// them.
		classifyContainer.removeAllViews();

		LinearLayout die = null;
		Button buto = null;
		// A null list leaves the container empty. Each element is cast to String, so any other
		// type throws.
		if (list != null) {
			// i runs from 1 to size, and each i where i % 3 == 1 starts a new row. For 5 classes,
			// i=1 gives a new row with blue, 2 red, 3 green, 4 a new row with blue, 5 red: two
			// rows of 3 and 2.
			for (int i = 1; i < list.size() + 1; i++) {
				if (i == 1 || i % 3 == 1) {

					die = new LinearLayout(this);
					classifyContainer.addView(die);

					buto = new Button(this);
					buto.setId(i);
					buto.setBackgroundResource(R.drawable.talbe_blue);
					buto.setText((String) list.get(i - 1) + "");// 显示性质类别的值
					buto.requestLayout();
					buto.invalidate();

				}
				// The i == 2 test is already covered by i % 3 == 2, so positions 2, 5, 8 and so on
				// get red buttons.
				if (i == 2 || i % 3 == 2) {
					buto = new Button(this);
					// 显示性质类别的值
					buto.setText((String) list.get(i - 1) + "");
					buto.setId(i);
					buto.setBackgroundResource(R.drawable.table_red);
					buto.requestLayout();
					buto.invalidate();
				}
				if (i % 3 == 0) {
					buto = new Button(this);

					// 显示性质类别的值
					buto.setText((String) list.get(i - 1) + "");
					buto.setId(i);
					buto.setBackgroundResource(R.drawable.table_green);
					buto.requestLayout();
					buto.invalidate();
				}
				// 加入按钮并设置点击监听
				die.addView(buto);
				// Each button gets its own listener holding the whole list, and its id is its
				// 1-based position in that list.
				buto.setOnClickListener(new ItemOpenClickListener(this, list));
			}
		}
		classifyContainer.requestFocus();
		classifyContainer.invalidate();// 刷新数据展写
	}

	@Override
	public void onClick(View v) {
		// index is used only by the submit case to walk likeClassList.
		int index = 0;
		switch (v.getId()) {
		case R.id.bt_revamp_passwordbnt:
			// The password screen opens inside the tab host, and the RapidogenSign extra received
			// by this activity is passed through.
			Intent tempIntent = new Intent(RevampDomainActivity.this,
					ModificationPassWordActivity.class);
			tempIntent.putExtra("RapidogenSign",
					getIntent().getStringExtra("RapidogenSign"));
			startTabActivity(tempIntent, RevampDomainActivity.class,
					ModificationPassWordActivity.class);
			break;
		case R.id.lin_revampdomain_sex:// 性别编辑的监听
			// The current sexIndex is preselected, and SexChoiceListener handles the choice.
			new AlertDialog.Builder(Tab1.instance)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(R.array.revampsex, sexIndex,
							new SexChoiceListener(this))
					.setNegativeButton("取消", null).show();
			break;
		case R.id.lin_revampdomain_age:// 年龄编辑的监听
			// The typed age goes to AgeInputListener. Cancel discards it.
			final EditText et = new EditText(this);
			et.setHint("输入你的年龄");
			new AlertDialog.Builder(Tab1.instance)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setView(et)
					.setPositiveButton("确定",
							new AgeInputListener(this, et))
					.setNegativeButton("取消", null).show();

			break;
		case R.id.lin_revampdoma_address:
			// Regions come from BookData.provinceItems, and the choice goes to
			// ChoiceSelectListener.
			new AlertDialog.Builder(Tab1.instance)
					.setItems(BookData.provinceItems,
							new ChoiceSelectListener(this))
					.setNegativeButton("取消", null)
					.show();
			break;
		case R.id.bt_revampdmain_returnbut:
			// IsQuick must be present, because equals is called on it. Any value other than
			// "False" or "True" makes this button do nothing.
			if (getIntent().getStringExtra("IsQuick").equals("False")) {
				ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK,
						new KeyEvent(KeyEvent.ACTION_DOWN,
								KeyEvent.KEYCODE_BACK));
				Intent intent = new Intent();
				// selectedIndex is 1-based, so index 3 reads element 2 of cachedItems. The intent
				// and currentActivity are read between the two back presses, so act is the
				// activity current after the first one.
				intent = (Intent) BookData.cachedItems
						.get(BookData.selectedIndex - 1);
				BaseActivity act = BookData.currentActivity;

				ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK,
						new KeyEvent(KeyEvent.ACTION_DOWN,
								KeyEvent.KEYCODE_BACK));
				act.startTabActivity(intent, act.getClass(),
						BookData.currentActivity.getClass());
				// After the earlier screen is restarted, the tab title bar is hidden.
				Tab1.instance.setTitleBarVisible(false);

			} else if (getIntent().getStringExtra("IsQuick").equals("True")) {
				ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK,
						new KeyEvent(KeyEvent.ACTION_DOWN,
								KeyEvent.KEYCODE_BACK));
			}
			break;
		case R.id.bt_revampdo_putinintro:// 个性签名
			try {
				String infoText = introEdit.getText().toString();

				// Empty text and text made only of spaces are refused with a toast before any
				// network call.
				if (infoText.equals("") || StringUtils.isBlank(infoText)) {
					showToast11("个性签名不能为空，且不能均为空格！");
				} else {
					// If originalIntro is null, any non-blank text counts as changed.
					if (!introEdit.getText().toString().equals(originalIntro)) {
						// 两次个性签名不等的时候才提交
						if (AppUtils.pending) {
							BookData.connectDialog = ProgressDialog.show(
									Tab1.instance, "连接中..", "连接中..请稍候....",
									true, true);
							BookData.connectionFinished = false;

							BookData.connectDialog
									.setOnCancelListener(new RevampCancelListener2(
											RevampDomainActivity.this));
						}
						// The save task starts for changed text whether or not the progress dialog
						// was shown.
						new Thread(new IntroSaveTask(this)).start();
					} else {
						showToast11("您并没有修改，无法提交");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.bnt_touxiang:// 查看头像
			// The avatar viewer gets the Nameimg extra from the intent saved in onCreate.
			Intent intent4 = new Intent(Tab1.instance, HeadActivity.class);
			intent4.putExtra("Nameimg", this.intent.getStringExtra("Nameimg"));
			startActivity(intent4);
			break;
		case R.id.classfyliner:// 性质类别监听
			// Fetching the class list uses the same dialog-then-thread pattern, with
			// RevampCancelListener for cancel.
			if (AppUtils.pending) {
				BookData.connectDialog = ProgressDialog.show(Tab1.instance,
						"连接中..", "连接中..请稍候....", true, true);
				BookData.connectionFinished = false;

				BookData.connectDialog
						.setOnCancelListener(new RevampCancelListener(this));
			}
			new Thread(new FetchClassTask(this)).start();
			break;
		case R.id.but_revamp_tijiao:
			try {
				// Reset first, then every class is appended with a trailing comma: ["a","b"] gives
				// "a,b,". An empty list gives "".
				introText = "";
				while (index < likeClassList.size()) {
					introText += (String) likeClassList.get(index) + ",";
					++index;
				}

				// Only this path also sets BookData.connecting to true when showing the dialog.
				if (AppUtils.pending) {
					BookData.connectDialog = ProgressDialog.show(Tab1.instance,
							"连接中..", "连接中..请稍候....", true, true);
					BookData.connectionFinished = false;
					BookData.connecting = true;

					BookData.connectDialog
							.setOnCancelListener(new DomainCancelListener(this));
				}

				// The profile save runs on its own thread after introText has been rebuilt from
				// the classes.
				new Thread(new ProfileSaveTask(this)).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.revampdomainactivity);

		intent = getIntent();

		sexValue = intent.getStringExtra("NameSex");// 接收传来的性别
		ageText = intent.getStringExtra("Nameage");// 接收传来的年龄
		addressValue = intent.getStringExtra("NameDZ");// 接收传来的地址
		// The time is captured once, and the birth year in this onCreate is derived from it.
		currentTime.setToNow(); // 用于获取当前时间

		// NameSex must be an integer string here and again below, or parseInt throws.
		if (intent.getStringExtra("NameSex") != null) {// 性别
			sexIndex = Integer.parseInt(intent.getStringExtra("NameSex"));
		}
		introButton = (Button) findViewById(R.id.bt_revampdo_putinintro);
		introEdit = (EditText) findViewById(R.id.infoEditText);
		// With no NameInfo, the field shows the hint, and setText(null) below leaves it empty.
		if (intent.getStringExtra("NameInfo") == null) {
			introEdit.setHint("暂无");
		}

		avatarButton = (Button) findViewById(R.id.bnt_touxiang);
		avatarButton.setOnClickListener(this);

		originalIntro = intent.getStringExtra("NameInfo");
		introEdit.setText(originalIntro);
		submitButton = (Button) findViewById(R.id.but_revamp_tijiao);
		returnButton = (Button) findViewById(R.id.bt_revampdmain_returnbut);
		classifyContainer = (LinearLayout) findViewById(R.id.classfilysumliner);
		classifyLayout = (LinearLayout) findViewById(R.id.classfyliner);
		sexLayout = (LinearLayout) findViewById(R.id.lin_revampdomain_sex);
		ageLayout = (LinearLayout) findViewById(R.id.lin_revampdomain_age);
		addressLayout = (LinearLayout) findViewById(R.id.lin_revampdoma_address);
		passwordButton = (Button) findViewById(R.id.bt_revamp_passwordbnt);

		sexTextView = (TextView) findViewById(R.id.tt_revamp_sex);
		// The same sex index picks the text from BookData.genderItems and the icon from sexIcons,
		// so both arrays must line up.
		sexTextView.setText(BookData.genderItems[Integer.parseInt(sexValue)]);
		ageTextView = (TextView) findViewById(R.id.tt_revampdo_age);
		Log.d("aone", "快速" + ageText);
		// A missing or empty age shows the not-filled text. Otherwise the age must parse as an
		// integer to derive birthYearText.
		if (ageText == null || ageText.equals("")) {
			ageTextView.setText("未填");
		} else {
			ageTextView.setText(ageText + "岁");
			// 生日的换算
			birthYearText = (currentTime.year - Integer.parseInt(ageText))
					+ "-01-01";
		}

		addressTextView = (TextView) findViewById(R.id.tt_revamp_address);
		addressTextView.setText(addressValue);

		accountTextView = (TextView) findViewById(R.id.tt_revamp_zhanghu);
		nameTextView = (TextView) findViewById(R.id.tt_revamp_name);

		refreshAccountInfo();
		sexImageView = (ImageView) findViewById(R.id.img_revamp_seximg);
		// 显示对应的性别相片
		sexImageView.setBackgroundResource(sexIcons[sexIndex]);
		passwordButton.setOnClickListener(this);

		sexLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		ageLayout.setOnClickListener(this);
		classifyLayout.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		introButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		avatarImageView = (ImageView) findViewById(R.id.img_revamp_touxiang);
		// The avatar is a square, 30% of BookData.errorCode on each side: 480 gives 144 by 144.
		avatarImageView.setLayoutParams(new LinearLayout.LayoutParams(
				(int) ((BookData.errorCode) * 0.3),
				(int) ((BookData.errorCode) * 0.3)));

		if (intent.getStringExtra("Nameimg") != null) {
			// The avatar is loaded only when a Nameimg extra exists and AppUtils.enabled is set.
			if (AppUtils.enabled) {
				String imgUrl = intent.getStringExtra("Nameimg");

				String tempStr = "";
				Log.d("aone", imgUrl + UserInfo.nickName);
				// URLs longer than 110 characters take the local file name from extractLastSegment
				// and are rewritten by adjustUrlForOldAndroid. Shorter ones use lastSegmentValue.
				if (imgUrl.length() > 110) {

					tempStr = AppUtils.extractLastSegment(imgUrl);
					imgUrl = StringUtils.adjustUrlForOldAndroid(imgUrl);
				} else
					tempStr = AppUtils.lastSegmentValue(imgUrl);
				if (imgUrl.length() > 0) {
					// The view is tagged with the final URL before any loading starts.
					avatarImageView.setTag(imgUrl);
					/* 已经下载的不再启动异步加载 */
					if (!avatarImageView.isDrawingCacheEnabled()) {
						// A file already saved under AppUtils.imageDir with that name is decoded
						// directly, with no download.
						if (AppUtils.fileExists(AppUtils.imageDir, tempStr)) {

							Bitmap bitmap = BitmapFactory
									.decodeFile(AppUtils.imageDir + "/"
											+ tempStr);

							avatarImageView.setImageBitmap(bitmap);

						} else {
							try {
								// ImageTask loads the image asynchronously into the view, so
								// onCreate does not wait for it.
								new ImageTask(imgUrl, 1)
										.execute(avatarImageView);

								// The drawing-cache flag marks that a download was started, and
								// the check above then skips starting another.
								avatarImageView.setDrawingCacheEnabled(true);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				}
			}
		}

		// Without this extra, no class buttons are drawn and likeClassList stays empty.
		if (intent.getStringArrayListExtra("listlikeclass") != null) {
			likeClassList = intent.getStringArrayListExtra("listlikeclass");// 接收传来的性质类别
			showLikeClasses(likeClassList);
		}
	}

	/**
	 * The three handlers are created at construction, each holding this activity, and are
	 * package-visible so other classes here can reach them.
	 */
	final Handler handlerV = new RevampResultHandler(this);

	final Handler handlerW = new DomainChoiceHandler(this);

	final Handler handlerX = new ModifyResultHandler(this);

	/**
	 * Every key event is passed to ShelfFramePage.instance, and its answer is returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v("act", "progressay event = " + event.toString());
		return ShelfFramePage.instance.onKeyDown(keyCode, event);
	}
}
