/*
 * Shows one page of a book's chapter list and lets the user page through it, flip its order and
 * open a chapter. loadSections starts a SectionLoadRunnable thread that requests the page from
 * bookId, startRecord, pageSize and sortOrder, writes the counts back and posts the result to
 * dataHandler, whose SectionDataHandler refills sections and binds a fresh SectionAdapter. The
 * paging buttons and SectionPageJumpListener change currentPage and startRecord before calling
 * loadSections, so these package-visible fields are shared by all those classes.
 */
package com.lantarel.progression;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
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
import com.lantarel.bookactions.BookData;
import com.dralafen.BookCatalog;
import com.dralafen.BookInfo;
import com.image.IntentKeys;
import com.net.BookLoader;
import com.norvilor.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SectionActivity extends BaseActivity implements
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
	 * Each entry is a HashMap with keys id, name, money and volumename, filled by
	 * SectionDataHandler and read by SectionAdapter and onItemClick.
	 */
	public ArrayList sections = new ArrayList();
	
	/**
	 * Sent as the order parameter of the chapter list request, so flipping its sign reloads the
	 * same page range in the other order.
	 */
	int sortOrder = 1;//1表示 正序，照现实；-1表示逆序
	
	/**
	 * It is private and is not part of the load request, so toggling it only relabels
	 * sortDownloadButton.
	 */
	private boolean showDownloadedOnly= true;//true只显示已下载的 ；false显示全部
	
	int sectionCount =0;
	/**
	 * Stays 0 until the first successful load, so until then the next-page button only shows its
	 * last-page toast.
	 */
	int pageCount;// 计算总共有多少页
	
	int currentPage = 1;//初始化为第一页
	/**
	 * 1-based index of the first record on the current page; the paging code keeps startRecord =
	 * (currentPage-1)*pageSize+1.
	 */
	int startRecord = 1;//初始化为第一条记录

	ListView sectionList;

	SectionAdapter sectionAdapter;

	TextView pageIndexText;

	TextView sumText;

	int pageSize;// 每页的条数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.section);

		// pageSize must be set before loadSections runs at the end of onCreate, since the loader
		// thread reads it.
		pageSize = AdvancedSettings.getEntriesAmount(this);
		sectionList = (ListView) findViewById(R.id.sectionlist);
		sectionList.setScrollbarFadingEnabled(true);
		this.bookId = getIntent().getStringExtra("bookid");

		Log.e("act", "sectionAct bookid =" + bookId);

		registerForContextMenu(sectionList);

		// Builds the same centered footer that BottomViewFactory produces; the footer takes the
		// list position just after the last section, which onItemClick ignores.
		LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflate.inflate(R.layout.bottomview, null, false);
		LinearLayout linearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		view.setLayoutParams(layoutParams);

		linearLayout.addView(view);

		linearLayout.setGravity(Gravity.CENTER);// 居中

		sectionList.addFooterView(linearLayout);

		sectionAdapter = new SectionAdapter(this);

		sectionList.setAdapter(sectionAdapter);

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
	 * Starts one background load whose result arrives later through dataHandler, so callers cannot
	 * read sections right after this returns.
	 */
	final void loadSections()
	{
		// The shared BookData.connectDialog is shown on Tab1.instance only when AppUtils.pending
		// is true, yet the thread starts in both cases.
		if (AppUtils.pending == true) 
		{
			BookData.connectDialog = ProgressDialog
					.show(Tab1.instance, "连接中..", "连接中..请稍候....", true, true);
			BookData.connectionFinished=false;
			BookData.connectDialog.setOnCancelListener(new OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					
					BookData.connectionFinished=true;
					if(ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK,new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
					{
						
					}
				}
			});
		}
		Thread ft = null;
		ft = new Thread(new SectionLoadRunnable(this));
		ft.start();

	}

	/**
	 * Created in a field initializer, so the handler is bound to the thread constructing the
	 * activity and its messages run there.
	 */
	Handler dataHandler = new SectionDataHandler(this);

	private void showPageToast(String text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		Log.v("act", "sectionAct event = " + event.toString());
		
		// Every key event is handed to ShelfFramePage.instance and its result returned, so this
		// activity does no key handling of its own.
		return ShelfFramePage.instance.onKeyDown(keyCode, event);
		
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

			// Decrement first and undo it at 0: on page 1 the page goes to 0, is restored to 1 and
			// the first-page toast shows; from page 3 with pageSize 10, startRecord goes from 21
			// to 11.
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

			// The page label is set before the load finishes; SectionDataHandler sets it again
			// when data arrives.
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
			
			LayoutInflater factory_chpList2book = LayoutInflater.from(SectionActivity.this);
			View chpListView2book = factory_chpList2book.inflate(R.layout.goto_dialog, null);
			final EditText et_chpList_pageIdx = (EditText)chpListView2book.findViewById(R.id.et_chpList_pageIdx);
			TextView tv_chpList_pageCnt = (TextView)chpListView2book.findViewById(R.id.tv_chpList_pageCnt);		
			tv_chpList_pageCnt.setText("总计有" + pageCount + "页");
			
			// The dialog is built through Tab1.createIconAlertBuilder with the parent activity as
			// context; its confirm button validates the entered page.
			AlertDialog.Builder dialog_goto= Tab1.createIconAlertBuilder(getParent(),
    				android.R.drawable.ic_menu_info_details, "请输入页码");
			
			dialog_goto.setView(chpListView2book)
				.setPositiveButton("确定", new SectionPageJumpListener(this,et_chpList_pageIdx,toastEmpty,toastOverflow))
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
			Toast.makeText(Tab1.instance,"现处于无网状态，请确认网络无误后刷新页面再请操作！",Toast.LENGTH_SHORT).show();
			return;
		}
		// The footer row's position equals sections.size(), so this also filters out taps on it.
		if (position >= sections.size()) {
			return;
		}
		String chapterId = (String) ((HashMap) sections.get(position)).get("id");

		BookInfo book = BookLoader.fetchBookInfo(bookId);
		BookCatalog bc = new BookCatalog(new Integer(bookId));
		// The catalog's url is set from the book title and its name from the book path; it travels
		// to MenuDemoActivity with the chapter id.
		bc.setCover(book.getCoverUrl());
		bc.setUrl(book.getTitle());
		bc.setName(book.getBookPath());

		Intent it = new Intent();
		it.putExtra(IntentKeys.smallChapterKey, bc);
		it.putExtra(IntentKeys.chapterIdKey, chapterId);

		it.setClass(this, MenuDemoActivity.class);

		startTrackedActivity(it, SectionActivity.class, MenuDemoActivity.class);
	}
	
}
