/*
 * Shows a paged list of members inside a tab and fetches each page on a worker thread. loadData
 * shows the shared progress dialog and starts MemberLoadTask, handing it this activity.
 * buildRequestUrl turns the paging and sort fields into a request URL. The sort, previous, next
 * and page-jump clicks change startRecord, pageNumber or sortType and then call loadData again.
 * Tapping a row opens that member's domain page, and a long press opens a menu for the chosen row.
 */
package com.lantarel.bookmain;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lantarel.R;
import com.lantarel.advancedSettings.AdvancedSettings;
import com.lantarel.menu.BaseActivity;
import com.lantarel.mydomain.MyDomainActivity;
import com.lantarel.progression.BottomViewFactory;
import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.shelf.Tab1;
import com.lantarel.bookactions.BookData;
import com.image.IntentKeys;
import com.norvilor.AppUtils;
import com.norvilor.NewestReadXmlHandler;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *会员列表界面
 * 
 */
public class MemberActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {

	private TextView titleText;
	private Button returnButton;
	private Button sortButton;
	ListView memberList;
	int source;
	String flag;
	private boolean sortAscending = false;// 排序升降序标记
	/**
	 * Sent as the type= parameter of the friends URL; it is "1" while sortAscending is true and
	 * "0" otherwise, and the sort button keeps the two in step.
	 */
	String sortType = "0";
	MemberListAdapter loader;
	int selectedIndex = 0;// 当前选定的menu

	/**
	 * Sent as the sort= parameter of the type-2 friends URL.
	 */
	int sortOrder = 0;
	ArrayList<HashMap<String, Object>> userList = new ArrayList<HashMap<String, Object>>();
	int[] genderIcons = new int[] { R.drawable.man, R.drawable.woman,
			R.drawable.notgender };

	/**
	 * Member ids in list order; onItemClick looks them up by row position, so they must stay
	 * aligned with the rows shown.
	 */
	ArrayList petIds = new ArrayList();

	// 分页参数
	private LinearLayout pagerLayout;
	private Button liftButton;
	private Button rightButton;
	private Button gotoButton;
	private Spinner sortSpinner;
	TextView memberCountText;
	TextView numText;
	int state = 0; // 状态
	int pageNumber = 1; // 当前页
	int pageCount; // 总页数
	/**
	 * Read from AdvancedSettings in onCreate; it is both the page size sent in the URL and the
	 * step that startRecord moves by per page.
	 */
	int recordCount; // 每页记录数
	/**
	 * Previous and next keep this at 1 + (pageNumber - 1) * recordCount, e.g. page 3 with 20 per
	 * page starts at record 41.
	 */
	int startRecord = 1; // 开始记录

	NewestReadXmlHandler requestBuilder;
	/**
	 * Bitmaps keyed by string and held through soft references, so the images can be reclaimed
	 * under memory pressure; onCreate hands this map to the inherited cachedMap.
	 */
	HashMap<String, SoftReference<Bitmap>> paramMap = new HashMap<String, SoftReference<Bitmap>>();

	Handler dataHandler = new MemberListHandler(this);

	final Handler uiHandler = new MemberFollowHandler(this);

	// 根据请求类型拼接分页请求地址
	static String buildRequestUrl(MemberActivity activity, int type) {
		// Type 1 builds the popularity URL from startRecord and recordCount only; type 2 builds
		// the friends URL and adds the user id from the launching intent, flag, sortOrder and
		// sortType; any other type returns null. The first pair is appended with no "?", so each
		// base URL must already end at the query separator.
		String url = null;
		switch (type) {
		case 1:
			url = AppUtils.popularityMemberUrl + "startRecord="
					+ activity.startRecord + "&recordCount="
					+ activity.recordCount;
			Log.d("new", url);
			break;
		case 2:
			url = AppUtils.friendsUrl + "userID="
					+ activity.getIntent().getStringExtra(IntentKeys.petIdKey)
					+ "&flag=" + activity.flag + "&startRecord="
					+ activity.startRecord + "&recordCount="
					+ activity.recordCount + "&sort=" + activity.sortOrder
					+ "&type=" + activity.sortType;
			Log.d("new", url);
			break;
		default:
			break;
		}
		return url;
	}

	/**
	 * When AppUtils.pending is true, this shows a cancellable progress dialog over Tab1.instance,
	 * stores it in the shared BookData.connectDialog and clears BookData.connectionFinished. The
	 * worker thread starts in either case, so a load is attempted even when no dialog is shown.
	 */
	final void loadData() {
		if (AppUtils.pending) {
			BookData.connectDialog = ProgressDialog.show(Tab1.instance,
					"连接中..", "连接中..请稍候....", true, true);
			BookData.connectionFinished = false;
			BookData.connectDialog
					.setOnCancelListener(new MemberCancelListener2(this));
		}
		new Thread(new MemberLoadTask(this)).start();
	}

	static void setMemberCount(MemberActivity activity, String count) {
		// Formats the total, e.g. "35" gives 共有35人.
		activity.memberCountText.setText("共有" + count + "人");
	}

	public final void showMessage(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v("act", "memberAct event = " + event.toString());
		// Key events are forwarded to ShelfFramePage.instance, so the frame handles back and other
		// keys instead of this activity.
		return ShelfFramePage.instance.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View item) {

		// Both toasts are created up front and handed to the page-jump listener, for empty and
		// out-of-range input as their texts say.
		Toast toastNull = Toast.makeText(MemberActivity.this, "未输入",
				Toast.LENGTH_SHORT);
		Toast toastOverrun = Toast.makeText(MemberActivity.this, "输入超界",
				Toast.LENGTH_SHORT);

		if (AppUtils.pending) {
			switch (item.getId()) {
			case R.id.returnbnt:
				// Sends a synthetic back key-down to the shelf frame, which is the same path a
				// hardware back press takes through onKeyDown.
				ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK,
						new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				break;
			case R.id.srotway:
				// Each press flips the direction, updates the label and sortType, and then reloads
				// the list in the new order.
				sortAscending = !sortAscending;
				if (sortAscending) {
					sortButton.setText("正序");
					sortType = "1";
				} else {
					sortButton.setText("降序");
					sortType = "0";
				}
				loadData();
				break;
			// 上一页
			case R.id.Buttonlift:
				// The pre-decrement tests the target page. From page 1, pageNumber becomes 0,
				// fails the check, and is restored to 1 with a toast. From page 3 with 20 per
				// page, it becomes 2 and startRecord drops from 41 to 21.
				if (--pageNumber > 0) {
					startRecord = startRecord - recordCount;
					loadData();
				} else {
					pageNumber++;
					showMessage("已经是第一页了");
				}
				break;
			// 下一页
			case R.id.Buttonright:
				// Moves forward only while below pageCount; e.g. page 2 of 5 with 20 per page goes
				// to page 3, and startRecord goes from 21 to 41. On the last page only the toast
				// is shown.
				if (pageNumber < pageCount) {
					startRecord = startRecord + recordCount;
					pageNumber++;
					loadData();
				} else {
					showMessage("已经是最后一个页了");
				}
				break;
			// 页面跳转
			case R.id.btn_page_goto:
				LayoutInflater inflater_goto = LayoutInflater
						.from(MemberActivity.this);
				View view_goto = inflater_goto.inflate(R.layout.goto_dialog,
						null);
				EditText eText = (EditText) view_goto
						.findViewById(R.id.et_chpList_pageIdx);
				TextView tText = (TextView) view_goto
						.findViewById(R.id.tv_chpList_pageCnt);
				// The dialog shows the total page count, and the typed page is handled by
				// MemberPageJumpListener with the toasts built above.
				tText.setText("总计有" + pageCount + "页");
				Tab1.createIconAlertBuilder(getParent(),
						android.R.drawable.ic_menu_info_details, "请输入页码")
						.setView(view_goto)
						.setPositiveButton("确定",
								new MemberPageJumpListener(this, eText,
										toastNull, toastOverrun))
						.setNegativeButton("取消", null).show();
				break;
			}
		} else {
			showNoNetworkToast();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(Tab1.instance);
		View view = inflater.inflate(R.layout.progression, null);
		setContentView(view);

		recordCount = AdvancedSettings.getEntriesAmount(this);
		memberList = (ListView) findViewById(R.id.progressionlist);
		memberList.setScrollbarFadingEnabled(true);
		BottomViewFactory bvf = new BottomViewFactory();
		View bottomView = bvf.createBottomView(this);
		// The footer row comes after the data rows, so its position is past the end of petIds.
		memberList.addFooterView(bottomView);

		Intent intent = this.getIntent();
		// source defaults to 1 when the extra is missing; below, it decides whether data loads at
		// once and whether the pager bar shows.
		source = intent.getIntExtra(IntentKeys.classifyKey, 1);
		flag = intent.getStringExtra("mbernum");

		titleText = (TextView) view.findViewById(R.id.titletext);
		returnButton = (Button) view.findViewById(R.id.returnbnt);
		sortButton = (Button) view.findViewById(R.id.srotway);
		memberCountText = (TextView) view.findViewById(R.id.sumbooktext);
		titleText.setText(getIntent().getStringExtra(IntentKeys.numKey)
				.toString());

		pagerLayout = (LinearLayout) view.findViewById(R.id.ttLinearLayout02);
		numText = (TextView) view.findViewById(R.id.numtext);
		gotoButton = (Button) view.findViewById(R.id.btn_page_goto);
		liftButton = (Button) view.findViewById(R.id.Buttonlift);
		rightButton = (Button) view.findViewById(R.id.Buttonright);

		ArrayAdapter adapterGuan = ArrayAdapter.createFromResource(this,
				R.array.guanzhufensi, android.R.layout.simple_spinner_item);
		adapterGuan
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sortSpinner = (Spinner) findViewById(R.id.sortSpinner);
		sortSpinner.setAdapter(adapterGuan);
		sortSpinner.setOnItemSelectedListener(new MemberPageSelectListener(this));

		// 获取数据
		if (source == 1) {
			// Only source 1 creates the adapter and loads immediately; for any other source
			// nothing is fetched here.
			loader = new MemberListAdapter(this);
			loadData();
		}

		memberList.setOnItemClickListener(this);
		memberList.setOnItemLongClickListener(this);
		returnButton.setOnClickListener(this);
		sortButton.setOnClickListener(this);
		liftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		gotoButton.setOnClickListener(this);

		if (source > 1) {
			// The pager bar appears only for sources above 1.
			pagerLayout.setVisibility(View.VISIBLE);
		} else {
			pagerLayout.setVisibility(View.GONE);
		}

		// The inherited cachedMap now refers to this activity's bitmap map, so both names point to
		// the same map.
		cachedMap = paramMap;

	}

	public void onItemClick(AdapterView adapter, View view, int position,
			long id) {
		// Ignores rows without an id, such as the footer, before indexing petIds.
		if (position >= petIds.size()) {
			return;
		}
		// Without a connection, only the no-network toast is shown and no page is opened.
		if (AppUtils.pending) {
			Intent intent = new Intent(MemberActivity.this,
					MyDomainActivity.class);
			intent.putExtra("petid", (String) petIds.get(position));
			intent.putExtra("num", 1);
			startTabActivity(intent, MemberActivity.class, MyDomainActivity.class);
		} else {
			showNoNetworkToast();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		// Stored in a field so the chosen row is still known after this method returns while the
		// menu is open; it also indexes userList for the menu titles.
		selectedIndex = position;
		final String[] items = new String[] {
				"进入”"
						+ ((HashMap) userList.get(selectedIndex))
								.get("key_name").toString()
						+ "“的地盘",
				"关注”"
						+ ((HashMap) userList.get(selectedIndex))
								.get("key_name").toString()
						+ "“",
				"发私信" };

		Tab1.createAlertBuilder((Context) Tab1.instance).setItems(items,
				new MemberMenuClickListener(this)).show();
		// Returning true consumes the long press, so the normal item click does not also fire.
		return true;
	}
}
