/*
 * Shows a paged list of messages left on the space whose id arrives in the "petid" extra. Every
 * page change goes through loadData, which shows an optional progress dialog and runs
 * LeaveWordLoader on a new thread. currentPage and pageOffset move together by pageSize, read from
 * AdvancedSettings. A click opens the author's space unless it is the current user's own, and a
 * long click offers a four-item menu. The return button and all key presses are forwarded to
 * ShelfFramePage.instance.
 */
package com.lantarel.mydomain;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantarel.R;
import com.lantarel.advancedSettings.AdvancedSettings;
import com.lantarel.bookactions.BookData;
import com.lantarel.menu.BaseActivity;
import com.lantarel.progression.BottomViewFactory;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.shelf.Tab1;
import com.norvilor.AppUtils;
import com.norvilor.MessageListXmlHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LeaveWordActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private Button returnButton;
	private TextView titleText;
	private Button previousButton;
	private Button nextButton;

	private Button gotoButton;

	TextView pageNumText;
	/**
	 * Entries per page from settings; it is also the step for pageOffset.
	 */
	int pageSize;
	/**
	 * Upper bound checked by the next button and shown in the goto dialog.
	 */
	int pageCount;

	ListView messageListView;

	/**
	 * Parallel to messages: index i belongs to list row i.
	 */
	List petIds = new ArrayList();

	/**
	 * Each entry is a HashMap read here through its "messusername" key.
	 */
	ArrayList messages = new ArrayList();
	int pendingCount = 0;

	/**
	 * currentPage counts from 1, and pageOffset is the 1-based index of the page's first entry, so
	 * offset = 1 + (page - 1) * pageSize; with pageSize 10, page 3 has offset 21.
	 */
	int currentPage = 1;
	int pageOffset = 1;
	String petId = null;

	LeaveWordAdapter2 messageAdapter;

	MessageListXmlHandler progressHelper;

	HashMap requestParams = new HashMap();

	Handler loadHandler = new LeaveWordListHandler(this);

	final Handler dataHandler = new FollowResultHandler2(this);

	/**
	 * Called for the first page and for every prev/next move after currentPage and pageOffset have
	 * been updated.
	 */
	final void loadData() {

		if (AppUtils.pending) {
			BookData.connectDialog = ProgressDialog.show(Tab1.instance, "连接中..",
					"连接中..请稍候....", true, true);
			BookData.connectionFinished = false;

			BookData.connectDialog
					.setOnCancelListener(new BackKeyCancelListener2(this));

		}

		new Thread(new LeaveWordLoader(this)).start();

	}

	public static void showToast(String message) {
		Toast.makeText(Tab1.instance, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View view) {

		// Both toasts are built on every click but are only used by the goto dialog's listener for
		// empty and out-of-range input.
		Toast toastnull = Toast.makeText(this, "未输入", Toast.LENGTH_SHORT);
		Toast toastHigher = Toast.makeText(this, "输入超界", Toast.LENGTH_SHORT);

		switch (view.getId()) {
		case R.id.btn_page_goto:

			LayoutInflater inflater = LayoutInflater.from(this);
			View dialogView = inflater.inflate(R.layout.goto_dialog, (ViewGroup) null);
			final EditText pageInput = (EditText) dialogView
					.findViewById(R.id.et_chpList_pageIdx);
			TextView pageCountText = (TextView) dialogView
					.findViewById(R.id.tv_chpList_pageCnt);
			pageCountText.setText(new StringBuilder("总计有").append(pageCount).append("页")
					.toString());
			// The dialog is built on the parent activity, the one hosting this tab.
			Tab1.createIconAlertBuilder(this.getParent(),
					android.R.drawable.ic_menu_info_details, "请输入页码")
					.setView(dialogView)
					.setPositiveButton("确定",
							new PageJumpClickListener(this, pageInput, toastnull,
									toastHigher)).setNegativeButton("取消", null)
					.show();
			break;

		case R.id.bnt_leaveword_return:
			// Return acts as a synthetic back-key press on the shelf frame.
			ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK,
					new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			break;
		case R.id.Buttonlift:
			// Pre-decrement: on page 1 it drops to 0, fails the test and is restored below. From
			// page 3 (offset 21, pageSize 10) it goes to page 2, offset 11.
			if (--currentPage > 0) {
				pageOffset -= pageSize;
				loadData();
			} else {
				currentPage++;
				showToast("已经是第一页了");
			}
			break;
		case R.id.Buttonright:
			// Moves forward only while below pageCount, updating the offset first.
			if (currentPage < pageCount) {
				pageOffset += pageSize;
				currentPage++;
				loadData();

			} else {
				showToast("已经是最后一个页了");
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.leaveword);
		pageSize = AdvancedSettings.getEntriesAmount(this);
		messageListView = (ListView) this
				.findViewById(R.id.list_leavewword_datalist);

		petId = getIntent().getStringExtra("petid");

		messageListView.setScrollbarFadingEnabled(true);
		messageListView.setOnItemClickListener(this);
		messageListView.setOnItemLongClickListener(this);

		new BottomViewFactory();
		// The footer row makes positions past the data possible, which is why both item handlers
		// check the list size.
		messageListView.addFooterView(BottomViewFactory
				.createBottomView(this));

		returnButton = (Button) this.findViewById(R.id.bnt_leaveword_return);
		returnButton.setOnClickListener(this);
		titleText = (TextView) this.findViewById(R.id.tt_eavewprd_name);
		pageNumText = (TextView) this.findViewById(R.id.numtext);

		gotoButton = (Button) this.findViewById(R.id.btn_page_goto);
		previousButton = (Button) this.findViewById(R.id.Buttonlift);
		nextButton = (Button) this.findViewById(R.id.Buttonright);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		gotoButton.setOnClickListener(this);

		// The first page loads on a worker thread before the title is set.
		loadData();
		// 首次进来刷出行数

		titleText.setText(new StringBuilder(String.valueOf(getIntent().getStringExtra(
				"mabername"))).append("的留言").toString());

		// cachedMap and requestParams refer to the same map object, so changes through one show in
		// the other.
		cachedMap = requestParams;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
		// 点击进入留言人的地盘，自己的地盘不跳转
		if (position >= petIds.size()) {
			return;
		}
		String message = (String) petIds.get(position);
		StringBuilder petIdBuilder = new StringBuilder(message);
		// A petId equal to UserInfo.userEmail marks the current user's own message, which shows a
		// toast instead of navigating; the name comes from messages, which must be at least as
		// long as petIds.
		if (petIdBuilder.toString().equals(UserInfo.userEmail)) {
			showToast(new StringBuilder("这已经是“")
					.append(((HashMap) this.messages.get(position)).get(
							"messusername").toString()).append("”的地盘了")
					.toString());
		} else {

			Intent intent = new Intent(this, MyDomainActivity.class);
			intent.putExtra("petid", (String) this.petIds.get(position));
			intent.putExtra("num", 1);
			// Opens the author's space as a tab activity, with "num" set to 1.
			startTabActivity(intent, LeaveWordActivity.class,
					MyDomainActivity.class);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View arg1, int position,
			long id) {
		// Returning false leaves footer long clicks unconsumed.
		if (position >= messages.size()) {
			return false;
		}

		// Menu order is enter, follow, private message, report; LeaveWordMenuListener gets the row
		// position and the chosen index.
		String[] candidates = new String[] {
				(new StringBuilder("进入”")).append(
						((HashMap) this.messages.get(position)).get("messusername")
								.toString()).append("“的地盘").toString(),
				new StringBuilder("关注”")
						.append(((HashMap) this.messages.get(position)).get(
								"messusername").toString()).append("“")
						.toString(), "发私信", "举报" };
		AlertDialog.Builder builder = (new AlertDialog.Builder(Tab1.instance))
				.setItems(candidates, new LeaveWordMenuListener(this, position));
		builder.show();
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v("act", new StringBuilder("progressay event = ").append(
				event.toString()).toString());

		// Every key is forwarded, and the shelf frame's result decides whether it is consumed.
		return ShelfFramePage.instance.onKeyDown(keyCode, event);
	}

}
