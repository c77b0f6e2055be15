/*
 * Shows one page at a time of feed entries and opens a detail screen for a tapped entry. The "cut"
 * intent extra chooses the title, and its value minus one is passed to the long-press BookMenu.
 * loadData shows an optional progress dialog and runs NovLoadTask on a new thread; NovLoadHandler
 * is bound to this activity through the handler field. The previous, next and go-to controls move
 * currentPage and pageOffset by pageSize and then call loadData again. Taps read a type code from
 * itemTypes and fields from the map in itemData at the same position, and open a profile, book,
 * forum or comment screen.
 */
package com.lantarel.progression;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantarel.R;
import com.lantarel.advancedSettings.AdvancedSettings;
import com.lantarel.bookcity.MainActivity;
import com.lantarel.bookmain.BookmainActivity;
import com.lantarel.bookmain.ParticularcommentActivity;
import com.lantarel.forum.ForumContentActivity;
import com.lantarel.menu.BaseActivity;
import com.lantarel.mydomain.MyDomainActivity;
import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.shelf.Tab1;
import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.BookMenu;
import com.image.IntentKeys;
import com.norvilor.ActionListHandler;
import com.norvilor.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Paged list of feed entries: fresh news, own activity or another user's activity.
 */
public class NovActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	ListView listView;
	/**
	 * cutType: 1.新鲜事, 2.我的动态, 3.对方动态
	 * pageCount: 页数, 用于翻页
	 * pageSize: 每页项数
	 * currentPage: 当前页号
	 * pageOffset: 当前记录位置
	 */
	int cutType, pageCount, pageSize, status = 0, currentPage = 1, pageOffset = 1;
	
	/**
	 * Parallel to itemTypes: element i is a HashMap of string fields for list row i, read by key
	 * in onItemClick.
	 */
	ArrayList itemData = new ArrayList();
	/**
	 * Row type codes stored as strings and parsed with Integer.parseInt in onItemClick, so every
	 * entry must be numeric.
	 */
	ArrayList itemTypes = new ArrayList();

	BaseAdapter adapter;
	private Button returnButton,liftButton,rightButton,gotoButton;
	private TextView titleText;
	TextView pageNumText;
	private String userName;
	String userId;
	ActionListHandler loader;
	HashMap params = new HashMap();

	/**
	 * Handler created with this activity, so it can reach the activity's fields and views.
	 */
	Handler handler = new NovLoadHandler(this);

	/**
	 * Called from onCreate and after each page change. The load runs on a new thread, so the
	 * caller returns at once and the rows arrive later.
	 */
	final void loadData() {
		
		// The dialog only appears when AppUtils.pending is set. It is indeterminate, can be
		// cancelled, and is parented on Tab1.instance rather than this activity.
		// connectionFinished is reset before the load starts.
		if (AppUtils.pending) {
			BookData.connectDialog = ProgressDialog.show(Tab1.instance,
					"连接中..", "连接中..请稍候....", true, true);
			BookData.connectionFinished = false;

			BookData.connectDialog.setOnCancelListener(new NovCancelListener(this));
		}
		new Thread(new NovLoadTask(this)).start();
	}

	public void onClick(View v) {
		// Both toasts are built up front only so the go-to dialog's listener can show them for
		// empty or out-of-range input; the other cases ignore them.
		Toast toast1 = Toast.makeText(this, "未输入", Toast.LENGTH_SHORT);
		Toast toast2 = Toast.makeText(this, "输入超界", Toast.LENGTH_SHORT);
		switch (v.getId()) {
		case R.id.nov_returnbnt:
			// Back is handled by sending a synthetic BACK key-down to ShelfFramePage.instance
			// instead of finishing this activity.
			ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
					KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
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
					.setView(gotoView).setPositiveButton("确定",
							new NovPageJumpListener(this, pageIdxTxt, toast1, toast2)
							).setNegativeButton("取消", null).show();
			break;
		case R.id.Buttonlift:
			// The page is decremented before the check and restored if it reaches 0. Example with
			// pageSize 10: page 2, offset 11 becomes page 1, offset 1 and reloads; at page 1 the
			// page goes to 0, is put back to 1, and a toast is shown.
			currentPage--;
			if (currentPage > 0) {
				pageOffset -= pageSize;

				loadData();
			} else {
				currentPage++;
				Toast toast3 = Toast.makeText(this, "已经是第一页了",
						Toast.LENGTH_SHORT);
				toast3.show();
			}
			break;
		case R.id.Buttonright:
			// Example with pageCount 3 and pageSize 10: page 1, offset 1 becomes page 2, offset 11
			// and reloads; at page 3 only the "last page" toast is shown.
			if (currentPage < pageCount) {
				pageOffset += pageSize;
				currentPage++;
				loadData();
			} else {
				Toast toast4 = Toast.makeText(this, "已经是最后一个页了",
						Toast.LENGTH_SHORT);
				toast4.show();
			}
			break;
		}
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.novactivity);
		// pageSize comes from the settings and must be set before loadData, because the paging
		// arithmetic depends on it.
		pageSize = AdvancedSettings.getEntriesAmount(this);
		listView = (ListView) findViewById(R.id.nov_listview);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		new BottomViewFactory();
		// The footer adds an extra list row after the data, which is why onItemClick ignores
		// positions at or past itemTypes.size().
		listView.addFooterView(BottomViewFactory.createBottomView(this));
		returnButton = (Button) this.findViewById(R.id.nov_returnbnt);
		pageNumText = (TextView) this.findViewById(R.id.numtext);
		gotoButton = (Button) this.findViewById(R.id.btn_page_goto);
		liftButton = (Button) this.findViewById(R.id.Buttonlift);
		rightButton = (Button) this.findViewById(R.id.Buttonright);
		titleText = (TextView) this.findViewById(R.id.titletext);
		
		returnButton.setOnClickListener(this);
		gotoButton.setOnClickListener(this);
		liftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		userName = getIntent().getStringExtra("username");
		userId = getIntent().getStringExtra("userid");
		// cutType defaults to 0 when the extra is missing; that case leaves the layout's title
		// text unchanged.
		cutType = getIntent().getIntExtra("cut", 0);

		switch (cutType) {
		case 1:
			titleText.setText("更多新鲜事");
			break;
		case 2:
			titleText.setText("更多我的动态");
			break;
		case 3:
			titleText.setText("更多" + userName + "的动态");
			break;
		case 0:
		}
		loadData();
		// Hands this activity's params map to the inherited cachedMap field.
		cachedMap = params;
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Taps on the footer, or on rows that are not loaded yet, do nothing.
		if (position >= itemTypes.size()) {
			return;
		}

		int type = Integer.parseInt((String) itemTypes.get(position));

		// Codes 1, 6, 7, 8 and 9 open MyDomainActivity with num 1; codes 2 to 4 open the book
		// page; 5 and 10 open a forum thread; 11 opens a comment. Codes outside 1 to 11 fall
		// through and do nothing.
		switch (type) {
		case 1:
			Intent addfriendintent = new Intent(this, MyDomainActivity.class);
			addfriendintent.putExtra("petid", ((HashMap) itemData.get(position))
					.get("uservaluefield").toString());
			addfriendintent.putExtra("num", 1);

			startTabActivity(addfriendintent, NovActivity.class, MyDomainActivity.class);
			break;

		case 2:
			Intent addintent = new Intent(this, BookmainActivity.class);
			addintent.putExtra(IntentKeys.bookNameKey, ((HashMap) itemData
					.get(position)).get("datatextfield1").toString());
			addintent.putExtra("bookid", ((HashMap) itemData.get(position))
					.get("datavaluefield1").toString());

			startTabActivity(addintent, NovActivity.class, BookmainActivity.class);
			break;

		case 3:
			Intent collectintent = new Intent(this, BookmainActivity.class);
			collectintent.putExtra(IntentKeys.bookNameKey, ((HashMap) itemData
					.get(position)).get("datatextfield1").toString());
			collectintent.putExtra("bookid", ((HashMap) itemData.get(position))
					.get("datavaluefield1").toString());

			startTabActivity(collectintent, NovActivity.class, BookmainActivity.class);
			break;

		case 4:
			// Unlike codes 2 and 3, this code takes the book name and id from the second field
			// pair (datatextfield2 and datavaluefield2).
			Intent citintent = new Intent(this, BookmainActivity.class);
			citintent.putExtra(IntentKeys.bookNameKey, ((HashMap) itemData
					.get(position)).get("datatextfield2").toString());
			citintent.putExtra("bookid", ((HashMap) itemData.get(position))
					.get("datavaluefield2").toString());

			startTabActivity(citintent, MainActivity.class, BookmainActivity.class);
			break;

		case 5:
			Intent forumintent = new Intent(this, ForumContentActivity.class);
			forumintent.putExtra("ID", ((HashMap) itemData.get(position))
					.get("datavaluefield1").toString());

			startTabActivity(forumintent, NovActivity.class, ForumContentActivity.class);
			break;

		case 6:
			Intent forumfriendintent = new Intent(this, MyDomainActivity.class);
			Log.d("new", cutType + "地盘类型");

			// In fresh news (1) and own activity (2) the profile id is read from uservaluefield.
			// In another user's activity (3) it is read from datavaluefield1.
			if (cutType < 3) {
				
				forumfriendintent.putExtra("petid", ((HashMap) itemData.get(
						position)).get("uservaluefield").toString());
			} else {

				forumfriendintent.putExtra("petid", ((HashMap) itemData
						.get(position)).get("datavaluefield1").toString());
			}

			forumfriendintent.putExtra("num", 1);

			startTabActivity(forumfriendintent, NovActivity.class, MyDomainActivity.class);
			break;

		case 7:
			Intent communicationintent = new Intent(this, MyDomainActivity.class);
			communicationintent.putExtra("petid", ((HashMap) itemData.get(position))
					.get("uservaluefield").toString());
			communicationintent.putExtra("num", 1);

			startTabActivity(communicationintent, NovActivity.class, MyDomainActivity.class);
			break;

		case 8:
			Intent ecommendintent = new Intent(this, MyDomainActivity.class);
			ecommendintent.putExtra("petid", ((HashMap) itemData.get(position))
					.get("uservaluefield").toString());
			ecommendintent.putExtra("num", 1);

			startTabActivity(ecommendintent, NovActivity.class, MyDomainActivity.class);
			break;

		case 9:
			Intent collectionintent = new Intent(this, MyDomainActivity.class);
			collectionintent.putExtra("petid", ((HashMap) itemData.get(position))
					.get("datavaluefield1").toString());
			collectionintent.putExtra("num", 1);

			startTabActivity(collectionintent, NovActivity.class, MyDomainActivity.class);
			break;

		case 10:
			Intent relyontintent = new Intent(this, ForumContentActivity.class);
			relyontintent.putExtra("ID", ((HashMap) itemData.get(position))
					.get("datavaluefield1").toString());
			relyontintent.putExtra("num", 1);

			startTabActivity(relyontintent, NovActivity.class, ForumContentActivity.class);
			break;

		case 11:
			Intent commentlyontintent = new Intent(this,
					ParticularcommentActivity.class);
			commentlyontintent.putExtra("tid", ((HashMap) itemData.get(position))
					.get("datavaluefield1").toString());

			startTabActivity(commentlyontintent, NovActivity.class, ParticularcommentActivity.class);
			break;

		}

	}


	/**
	 * Passes cutType - 1, so the three feed kinds become 0 to 2. Returning true consumes the long
	 * press, so onItemClick is not called for it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		//弹出菜单
		BookMenu bookmenu = new BookMenu(this, itemData, position, itemTypes,
				cutType - 1);
		return true;
	}

	
}
