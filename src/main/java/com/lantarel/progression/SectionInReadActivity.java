/*
 * Same chapter list screen as SectionActivity, but with the title bar removed, FrameLayout01
 * hidden, and loading run through SectionLoadTask and SectionResultHandler with its own
 * loadingDialog instead of the shared BookData dialog. Opening a chapter starts MenuDemoActivity,
 * broadcasts readExitActionName and finishes this activity. Paging buttons and
 * SectionPageJumpListener2 move currentPage and startRecord before calling loadSections, so those
 * package-visible fields are state shared with the helper classes.
 */
package com.lantarel.progression;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantarel.R;
import com.lantarel.advancedSettings.AdvancedSettings;
import com.lantarel.menu.BaseActivity;
import com.lantarel.menu.MenuDemoActivity;
import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.shelf.Tab1;
import com.dralafen.BookCatalog;
import com.image.IntentKeys;
import com.norvilor.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SectionInReadActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener {

	String bookId;


	private Button returnButton;

	private Button sortWayButton;
	
	private Button sortDownloadButton;

	private TextView titleText;

	private Button pageLiftButton;

	private Button pageRightButton;
	
	private Button btnPageGoto;

	/**
	 * onItemClick reads the id key of each HashMap entry.
	 */
	public ArrayList sections = new ArrayList();
	
	int sortOrder = 1;//1表示 正序，照现实；-1表示逆序
	
	/**
	 * Private and only read here, so toggling it changes only the sortDownloadButton label.
	 */
	private boolean showDownloadedOnly= true;//true只显示已下载的 ；false显示全部
	
	int sectionCount =0;
	/**
	 * Defaults to 0, and while it is 0 the next-page button only shows its last-page toast.
	 */
	int pageCount;// 计算总共有多少页
	
	int currentPage = 1;//初始化为第一页
	/**
	 * Kept equal to (currentPage-1)*pageSize+1 by the paging buttons; page 2 with pageSize 15
	 * starts at 16.
	 */
	int startRecord = 1;//初始化为第一条记录

	ListView sectionList;

	SectionAdapter2 sectionAdapter;

	TextView pageIndexText;

	TextView sumText;

	int pageSize;// 每页的条数


	/**
	 * Assigned in loadSections only when AppUtils.pending is true, so it may stay null.
	 */
	ProgressDialog loadingDialog;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.section);

		// pageSize is read before loadSections at the end of onCreate starts the loader.
		pageSize = AdvancedSettings.getEntriesAmount(this);
		sectionList = (ListView) findViewById(R.id.sectionlist);
		sectionList.setScrollbarFadingEnabled(true);
		this.bookId = getIntent().getStringExtra("bookid");

		Log.e("act", "sectionAct bookid =" + bookId);

		registerForContextMenu(sectionList);

		LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflate.inflate(R.layout.bottomview, null, false);
		LinearLayout linearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		view.setLayoutParams(layoutParams);

		linearLayout.addView(view);

		linearLayout.setGravity(Gravity.CENTER);// 居中

		// The footer sits at position sections.size(), which onItemClick ignores.
		sectionList.addFooterView(linearLayout);

		sectionAdapter = new SectionAdapter2(this);

		sectionList.setAdapter(sectionAdapter);

		FrameLayout fl = (FrameLayout)findViewById(R.id.FrameLayout01);
		// Hides FrameLayout01 of the shared section layout for this screen.
		fl.setVisibility(View.GONE);

		// 获取各控件的句柄
		returnButton = (Button) findViewById(R.id.fenreturnbnt);
		sortWayButton = (Button) findViewById(R.id.fensortway);
		
		pageIndexText = (TextView) findViewById(R.id.numtext);
		btnPageGoto = (Button) findViewById(R.id.btn_page_goto);

		
		pageLiftButton = (Button) findViewById(R.id.Buttonlift);
		pageRightButton = (Button) findViewById(R.id.Buttonright);

		titleText = (TextView) findViewById(R.id.fentitletext);// 获取到的是书名
		sumText = (TextView) findViewById(R.id.sumnum);//总章数
		sortDownloadButton = (Button) findViewById(R.id.sortdownload);

		titleText.setText(getIntent().getStringExtra("bookname"));

		returnButton.setOnClickListener(this);
		sortWayButton.setOnClickListener(this);
		pageLiftButton.setOnClickListener(this);
		pageRightButton.setOnClickListener(this);
		btnPageGoto.setOnClickListener(this);
		
		sortDownloadButton.setOnClickListener(this);
		
		sectionList.setOnItemClickListener(this);
			
		loadSections();
		
	}

	/**
	 * Shows this activity's own cancelable progress dialog, with no cancel listener, when
	 * AppUtils.pending is true, then always starts one loader thread; results arrive later via
	 * dataHandler.
	 */
	final void loadSections()
	{
		if (AppUtils.pending == true) 
		{
			Log.v("act", "laoding...");
			
			loadingDialog = ProgressDialog
						.show(this, "连接中..", "连接中..请稍候....", true, true);
		}
		
		Thread ft=new Thread(new SectionLoadTask(this));
		ft.start();			
	}

	/**
	 * Field initializer, so the handler is bound to the thread constructing the activity.
	 */
	Handler dataHandler = new SectionResultHandler(this);


	private void showPageToast(String text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.show();
	}


	@Override
	public void onClick(View view) {

		Toast toastEmpty = Toast.makeText(this, "未输入", Toast.LENGTH_SHORT);
		Toast toastOverflow = Toast.makeText(this, "输入超界", Toast.LENGTH_SHORT);
		switch (view.getId()) {
		case R.id.fenreturnbnt:

			if(ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK,new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
			{
				
			}
			break;
		case R.id.fensortway:
			// Flipping between 1 and -1 reloads the same page range in the other order.
			sortOrder  = - sortOrder;
			if(sortOrder>0) 
			{
				sortWayButton.setText("正序排序");
			}
			else 
			{
				sortWayButton.setText("逆序排序");
			}
			loadSections();
			sectionList.setAdapter(sectionAdapter);
			break;

		case R.id.Buttonlift:

			// Decrement then undo at 0: on page 1 the counter returns to 1 with the first-page
			// toast; from page 4 with pageSize 10 startRecord goes from 31 to 21.
			currentPage--;
			if (currentPage > 0) {
				startRecord -= pageSize;
				loadSections();
				sectionList.setAdapter(sectionAdapter);
				pageIndexText.setText(currentPage + "/" + pageCount);
			}
			else
			{
				currentPage++;
				showPageToast("已经是第一页了");
			}

			break;
		case R.id.Buttonright:

			// Moving forward needs currentPage below pageCount; the label updates before the new
			// data loads.
			if (currentPage < pageCount) {
				startRecord += pageSize;
				currentPage++;
				loadSections();
				pageIndexText.setText(currentPage + "/" + pageCount);
				sectionList.setAdapter(sectionAdapter);

			}
			else showPageToast("已经是最后一个页了");

			break;

		case R.id.btn_page_goto:
			LayoutInflater factory_chpList2read = LayoutInflater.from(SectionInReadActivity.this);
			View chpListView2read = factory_chpList2read.inflate(R.layout.goto_dialog, null);
			final EditText et_chpList_pageIdx = (EditText)chpListView2read.findViewById(R.id.et_chpList_pageIdx);
			TextView tv_chpList_pageCnt = (TextView)chpListView2read.findViewById(R.id.tv_chpList_pageCnt);		
			tv_chpList_pageCnt.setText("总计有" + pageCount + "页");
			
			// Unlike SectionActivity, the dialog uses this activity directly as its context.
			new AlertDialog.Builder(SectionInReadActivity.this)
				.setIcon(android.R.drawable.ic_menu_info_details)
				.setTitle("请输入页码")
				.setView(chpListView2read)
				.setPositiveButton("确定",  new SectionPageJumpListener2(this,et_chpList_pageIdx,toastEmpty,toastOverflow))
				.setNegativeButton("取消", null).show();
			break;
		case R.id.sortdownload:

			showDownloadedOnly=!showDownloadedOnly;
		
			if (showDownloadedOnly == true) 
				sortDownloadButton.setText("显示全部");
			else
				sortDownloadButton.setText("显示已下载");
			
			break;
			
		}

	}


	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if(!AppUtils.pending){
			Toast.makeText(Tab1.instance,"现处于无网状态，请返回待网络正常后重试！",Toast.LENGTH_SHORT).show();
			return;
		}
		// Also ignores the footer row, whose position is sections.size().
		if (position >= sections.size()) {
			return;
		}
		String chapterId = (String) ((HashMap) sections.get(position)).get("id");

		Intent it = new Intent();

		// bookId must parse as an integer or new Integer throws; only the id goes into the catalog
		// here.
		BookCatalog bc = new BookCatalog(new Integer(bookId));
		it.putExtra(IntentKeys.smallChapterKey, bc);
		it.putExtra(IntentKeys.chapterIdKey, chapterId);

		it.setClass(this, MenuDemoActivity.class);

		startTrackedActivity(it, SectionInReadActivity.class, MenuDemoActivity.class);
		// The broadcast goes out after the new activity is started, then this list finishes
		// itself.
		sendBroadcast(new Intent(BaseActivity.readExitActionName));
		this.finish();
	}
	
}
