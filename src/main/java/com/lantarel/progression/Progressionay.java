/*
 * Lists books either from a class listing or from a keyword search, one page at a time. A
 * tabNumKey extra greater than 0 selects the class mode: queryBooks builds a URL carrying the
 * class id, start, count and sort values. Otherwise queryBooks puts the same values into a JSON
 * object for the search URL. Either way it starts ProgressionLoadTask on a new thread, and
 * ProgressionResultHandler is bound to this activity. The paging buttons, the sort button and the
 * go-to dialog change startRecord, currentPage or sortType and query again. A long press records
 * the row, and the context menu then acts on bookIds and bookNames at that row.
 */
package com.lantarel.progression;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lantarel.R;
import com.lantarel.advancedSettings.AdvancedSettings;
import com.lantarel.bookcity.MainActivity;
import com.lantarel.bookmain.BookmainActivity;
import com.lantarel.bookmain.CommentmainActivity;
import com.lantarel.bookmain.RecommendDialog;
import com.lantarel.menu.BaseActivity;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.shelf.Tab1;
import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.dralafen.BookCatalog;
import com.dralafen.BookInfo;
import com.image.IntentKeys;
import com.net.BookLoader;
import com.net.BookSaver;
import com.norvilor.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class Progressionay extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * bottom listview paging button
	 * listView: list for result
	 * returnButton: back to parents activity
	 * sortButton: sort in desc order or asc order
	 * liftButton: the button for decrease the displaybook page
	 * rightButton: the button for increase the displaybook page
	 * gotoButton: jump to a specifically list page
	 * currentPage: the current page number
	 * pageSize: the size for every page
	 * startRecord: start for what record number
	 * pageCount: the total number for the pages
	 */
	ListView listView;
	private Button returnButton, sortButton, liftButton, rightButton,
			gotoButton;
	
	/**
	 * sumText: the text showing the total number of books
	 * pageNumText: the text show the current page:the last pageNum
	 */
	TextView sumText, pageNumText;
	public ProgressionAdapter adapter;
	/**
	 * Starts false, matching sortType "0"; each tap on the sort button flips both.
	 */
	private boolean sortDesc = false;
	private TextView titleText;
	private String classId;
	private int selectedPos = 0;
	/**
	 * Sent as the typeStr argument of every queryBooks call from this class.
	 */
	int bookType = 0;
	private int selectedIndex = -1;
	/**
	 * bookNames: store the book name
	 * bookIds: store the book ids
	 * bookTypes: store the book type
	 */
	List bookNames = new ArrayList();
	/**
	 * Parallel to bookNames: index i holds the id string of the book shown in list row i.
	 */
	List bookIds = new ArrayList();
	private List bookList = new ArrayList();
	List bookTypes = new ArrayList();
	String sortType = "0";
	int pageSize, pageCount, status = 0, currentPage = 1, startRecord = 1;
	ArrayList resultList = new ArrayList();
	private Spinner sortSpinner;

	HashMap params = new HashMap();

	Handler handler = new ProgressionResultHandler(this);

	// Shows the total number of books found
	void showBookCount(String count) {
		// Example: showBookCount("12") shows "共有12部".
		sumText.setText("共有" + count + "部");
	}

	/**
	 * Every argument is a string, so callers turn the ints into text first. This method only
	 * starts the load and returns before any results arrive.
	 */
	void queryBooks(String start, String recordCount, String typeStr,
			String sortStr) {
		// Shows the same cancellable, indeterminate dialog on Tab1.instance as the other list
		// screens, but only while AppUtils.pending is set.
		if (AppUtils.pending) {
			BookData.connectDialog = ProgressDialog.show(Tab1.instance,
					"连接中..", "连接中..请稍后....", true, true);
			BookData.connectionFinished = false;

			BookData.connectDialog
					.setOnCancelListener(new ProgressionCancelListener(this));
		}

		try {
			JSONObject inputData = new JSONObject();
			String requestURL = null;
			
			// Class mode puts every value in the query string and leaves inputData empty. Search
			// mode uses the fixed search URL and sends the values in inputData.
			if (this.getIntent().getIntExtra(IntentKeys.tabNumKey, 0) > 0) {
				classId = this.getIntent().getStringExtra(IntentKeys.classIdKey)
						.toString();
				requestURL = AppUtils.classInfoUrl + "classid=" + classId
						+ "&startRecord=" + start + "&recordCount="
						+ recordCount + "&sort=" + typeStr + "&type=" + sortStr;
			} else {
				requestURL = AppUtils.searchBookUrl;
				// The keyword is turned into bytes with the platform default charset and then
				// decoded as UTF-8. A missing keyword extra throws here, and the catch below
				// swallows the exception.
				inputData.put("keyWords", new String(getIntent()
						.getStringExtra(IntentKeys.keyDataKey).toString()
						.getBytes(), "utf-8"));
				
				inputData.put("type", getIntent()
						.getStringExtra(IntentKeys.typeKey));

				inputData.put("startRecord", start);
				// 一页数据
				inputData.put("recordCount", recordCount);
				inputData.put("bookType", typeStr);
				// 降序0，升序1
				inputData.put("sortType", sortStr);
			}
			Log.d("uuu", requestURL);

			new Thread(new ProgressionLoadTask(this, requestURL, inputData))
					.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
		Toast toast1 = Toast.makeText(this, "未输入", Toast.LENGTH_SHORT);
		Toast toast2 = Toast.makeText(this, "输入超界", Toast.LENGTH_SHORT);
		switch (v.getId()) {
		case R.id.returnbnt:
			ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
					KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			break;

		case R.id.Buttonlift:
			// Same guard as the next button. Example with pageSize 10: page 2, startRecord 11
			// becomes page 1, startRecord 1; at page 1 the page is restored and a toast is shown.
			currentPage--;
			if (currentPage > 0) {
				startRecord -= pageSize;
				queryBooks(new StringBuilder(String.valueOf(startRecord))
						.toString(), new StringBuilder(String
						.valueOf(pageSize)).toString(), new StringBuilder(
						String.valueOf(bookType)).toString(), sortType);

				// Runs right after the load thread starts, so the adapter still holds the previous
				// page's data at this point.
				listView.setAdapter(adapter);
				pageNumText
						.setText(new StringBuilder(String.valueOf(currentPage))
								.append("/").append(pageCount).toString());
			} else {
				currentPage++;
				Toast toast3 = Toast.makeText(this, "已经是第一页了",
						Toast.LENGTH_SHORT);
				toast3.show();
			}
			break;

		case R.id.Buttonright:
			// Example with pageCount 4 and pageSize 10: page 3, startRecord 21 becomes page 4,
			// startRecord 31; at page 4 only the toast is shown.
			if (currentPage < pageCount) {
				startRecord += pageSize;
				currentPage++;
				queryBooks(new StringBuilder(String.valueOf(startRecord))
						.toString(), new StringBuilder(String
						.valueOf(pageSize)).toString(), new StringBuilder(
						String.valueOf(bookType)).toString(), sortType);

				pageNumText.setText(new StringBuilder(
						String.valueOf(currentPage)).append("/").append(
						pageCount).toString());
				listView.setAdapter(adapter);
			} else {
				Toast toast4 = Toast.makeText(this, "已经是最后一个页了",
						Toast.LENGTH_SHORT);
				toast4.show();
			}
			break;
		case R.id.btn_page_goto:
			LayoutInflater factory = LayoutInflater.from(this);
			final View gotoView = factory.inflate(R.layout.goto_dialog, null);
			final EditText pageIdxTxt = (EditText) gotoView
					.findViewById(R.id.et_chpList_pageIdx);
			TextView pageCountTxt = (TextView) gotoView
					.findViewById(R.id.tv_chpList_pageCnt);
			pageCountTxt.setText("总计有" + pageCount + "页");

			Tab1
					.createIconAlertBuilder(getParent(),
							android.R.drawable.ic_menu_info_details, "请输入页码")
					.setView(gotoView)
					.setPositiveButton(
							"确定",
							new ProgressionPageJumpListener(this, pageIdxTxt,
									toast1, toast2)).setNegativeButton("取消",
							null).show();
			break;

		case R.id.srotway:

			// After the toggle, true means the label 升序 and sortType "1"; false means 降序 and "0".
			// The query repeats at the current startRecord, so the page is not reset.
			sortDesc = sortDesc ? false : true;

			if (sortDesc) {
				sortButton.setText("升序");
				sortType = "1";
			} else {
				sortButton.setText("降序");
				sortType = "0";
			}

			queryBooks(new StringBuilder(String.valueOf(startRecord))
					.toString(), new StringBuilder(String.valueOf(pageSize))
					.toString(), new StringBuilder(String.valueOf(bookType))
					.toString(), sortType);

			listView.setAdapter(adapter);
			break;

		}

	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The layout is inflated with Tab1.instance as the context, and the views are looked up on
		// that inflated view.
		LayoutInflater inflater = LayoutInflater.from(Tab1.instance);
		View view = inflater.inflate(R.layout.progression, null);

		setContentView(view);

		pageSize = AdvancedSettings.getEntriesAmount(this);
		listView = (ListView) view.findViewById(R.id.progressionlist);
		listView.setScrollbarFadingEnabled(true);
		// Together with onItemLongClick returning false, this makes a long press open the menu
		// built in onCreateContextMenu.
		registerForContextMenu(listView);
		new BottomViewFactory();
		adapter = new ProgressionAdapter(this);
		listView.addFooterView(BottomViewFactory
				.createBottomView(this));
		titleText = (TextView) view.findViewById(R.id.titletext);
		returnButton = (Button) view.findViewById(R.id.returnbnt);
		sortButton = (Button) view.findViewById(R.id.srotway);
		sumText = (TextView) view.findViewById(R.id.sumbooktext);
		pageNumText = (TextView) view.findViewById(R.id.numtext);
		gotoButton = (Button) view.findViewById(R.id.btn_page_goto);
		liftButton = (Button) view.findViewById(R.id.Buttonlift);
		rightButton = (Button) view.findViewById(R.id.Buttonright);
		ArrayAdapter<CharSequence> spinnerAdapter = null;
		// The spinner entries come from progressionstring0 in class mode and from
		// progressionstring1 in search mode.
		if (this.getIntent().getIntExtra(IntentKeys.tabNumKey, 0) > 0) {
			spinnerAdapter = ArrayAdapter.createFromResource(this,
					R.array.progressionstring0,
					android.R.layout.simple_spinner_item);
		} else {
			spinnerAdapter = ArrayAdapter.createFromResource(this,
					R.array.progressionstring1,
					android.R.layout.simple_spinner_item);

		}
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sortSpinner = (Spinner) view.findViewById(R.id.sortSpinner);
		sortSpinner.setAdapter(spinnerAdapter);
		sortSpinner
				.setOnItemSelectedListener(new ProgressionItemSelectedListener(
						this));

		adapter.refreshData();

		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		returnButton.setOnClickListener(this);
		sortButton.setOnClickListener(this);
		liftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		gotoButton.setOnClickListener(this);
		// Only class mode sets a title, taken from the numKey extra; search mode keeps the
		// layout's title.
		if (this.getIntent().getIntExtra(IntentKeys.tabNumKey, 0) > 0) {
			titleText.setText(this.getIntent().getStringExtra(IntentKeys.numKey)
					.toString());
		}
		cachedMap = params;
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Positions at or past bookNames.size() belong to the footer or to rows not yet loaded, so
		// they are ignored.
		if (position >= bookNames.size()) {
			return;
		}

		Intent intent = new Intent(this, BookmainActivity.class);
		intent.putExtra("bookname", (String) bookNames.get(position));
		intent.putExtra("bookid", ((String) bookIds.get(position)).toString());

		startTabActivity(intent, Progressionay.class, BookmainActivity.class);
	}

	@Override
	public boolean onItemLongClick(AdapterView adapterView, View view,
			int position, long motionEvent) {
		// Stores the row for onMenuItemSelected. Returning false leaves the long press unconsumed,
		// so the registered context menu opens.
		selectedPos = position;

		return false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {

		menu.setHeaderTitle("菜单");
		// The item ids 2 to 7 map to readMenuItems[0] to [5] and are the ids that
		// onMenuItemSelected switches on.
		menu.add(0, 2, 1, BookData.readMenuItems[0]);
		menu.add(0, 3, 2, BookData.readMenuItems[1]);
		menu.add(0, 4, 3, BookData.readMenuItems[2]);
		menu.add(0, 5, 4, BookData.readMenuItems[3]);
		menu.add(0, 6, 5, BookData.readMenuItems[4]);
		menu.add(0, 7, 6, BookData.readMenuItems[5]);
	}

	/**
	 * Every case looks up bookIds or bookNames at the selectedPos saved by the last long press.
	 * Other ids go straight to the super call.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		switch (item.getItemId()) {

		case 2:

			String bookId0 = (String) bookIds.get(selectedPos);
			BookInfo info0 = BookLoader.fetchBookInfo(bookId0);
			// The id string is parsed as an int, so an id that is not numeric throws
			// NumberFormatException here.
			BookCatalog catalog0 = new BookCatalog(new Integer(bookId0)
					.intValue());
			catalog0.setCover(info0.getCoverUrl());
			catalog0.setUrl(info0.getTitle());
			catalog0.setName(info0.getBookPath());
			catalog0.setSummary(info0.getAuthor());
			BookSaver.openChapterPage(catalog0, this);

			break;

		case 3:

			Intent intent = new Intent(this, BookmainActivity.class);
			intent.putExtra("bookname", (String) bookNames.get(selectedPos));
			intent.putExtra("bookid", (String) bookIds.get(selectedPos));

			startTabActivity(intent, Progressionay.class, BookmainActivity.class);
			break;
		case 4:

			String bookId = (String) bookIds.get(selectedPos);
			BookInfo info = BookLoader.fetchBookInfo(bookId);
			BookCatalog catalog = new BookCatalog(new Integer(bookId)
					.intValue());
			catalog.setCover(info.getCoverUrl());
			catalog.setUrl(info.getTitle());
			catalog.setName(info.getBookPath());
			catalog.setSummary(info.getAuthor());

			MainActivity.addToFavorites(this, bookId, catalog);

			break;

		case 5:

			// When userCity equals the string "null1", a LoginChecker is created on Tab1.instance
			// instead of opening the recommend dialog.
			if (UserInfo.userCity.equals("null1")) {
				new LoginChecker(Tab1.instance);

			} else {

				Intent intentrecommend = new Intent(this, RecommendDialog.class);
				intentrecommend.putExtra("bookid", (String) bookIds
						.get(selectedPos));
				intentrecommend.putExtra("bookname", (String) bookNames
						.get(selectedPos));
				// Started with plain startActivity, not startTabActivity like the other screens.
				startActivity(intentrecommend);
			}

			break;

		case 6:
			
			String bookIdid = (String) bookIds.get(selectedPos);
			MainActivity.openDownloadPage(this, 
					(String)bookNames.get(selectedPos), bookIdid);

			break;

		case 7:
			Intent intent7 = new Intent(this, CommentmainActivity.class);
			intent7.putExtra("bookname", (String) bookNames.get(selectedPos));
			intent7.putExtra("commnetnum", 1);
			intent7.putExtra("bookid", (String) bookIds.get(selectedPos));

			startTabActivity(intent7, Progressionay.class, CommentmainActivity.class);
			break;

		}
		// The super implementation is always called after the switch, whichever item was chosen.
		return super.onMenuItemSelected(featureId, item);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Runs after the superclass teardown each time this activity is destroyed.
		AppUtils.deleteEmptyImages();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v("act", "progressay event = " + event.toString());
		// Every key event, not just BACK, is forwarded to ShelfFramePage.instance, and its return
		// value decides whether the event counts as handled.
		return ShelfFramePage.instance.onKeyDown(keyCode, event); 
	}

}
