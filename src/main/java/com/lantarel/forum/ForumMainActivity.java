/*
 * Lists the forums and opens the tapped one in ForumAcitvity. onCreate sets up the list, stores
 * the display metrics in BookData, shows a cancelable connecting dialog when AppUtils.pending is
 * true, and starts ForumListLoader on a background thread. forumNames and forumIds are read at the
 * same position, so they must stay in the same order.
 */
package com.lantarel.forum;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lantarel.R;
import com.lantarel.menu.BaseActivity;
import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.shelf.Tab1;
import com.lantarel.bookactions.BookData;
import com.norvilor.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ForumMainActivity extends BaseActivity implements
		AdapterView.OnItemClickListener{


	ListView forumListView;
	ListAdapter adapter;
	ArrayList forumNames = new ArrayList();
	ArrayList forumIds = new ArrayList();
	ArrayList forumIcons = new ArrayList();
	ArrayList forumCounts = new ArrayList();
	ArrayList forumExtras = new ArrayList();

	HashMap forumMap = new HashMap();
	Handler handler = new MainLoadHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.forummainactivity_main_layout);
	    forumListView = (ListView) this.findViewById(R.id.forummainlist);
	    forumListView.setScrollbarFadingEnabled(true);
	    forumListView.setOnItemClickListener(this);
	    registerForContextMenu(forumListView);
		adapter = new ForumListAdapter2(this);
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
	    // heightPixels goes into w and then BookData.retryCount; widthPixels goes into h and then
	    // BookData.errorCode.
	    int w = dm.heightPixels;
	    int h = dm.widthPixels;
	    BookData.retryCount = w;
	    BookData.errorCode = h;
		if(AppUtils.pending) {
		    BookData.connectDialog = ProgressDialog.show(Tab1.instance, "连接中..", "连接中..请稍候....", true, true);
		    BookData.connectionFinished = false;
		    BookData.connectDialog.setOnCancelListener(new MainCancelListener(this));
		}
		new Thread(new ForumListLoader(this)).start();
		// cachedMap receives the forumMap instance itself, not a copy made here.
		this.cachedMap = forumMap;
	}
	public void onItemClick(android.widget.AdapterView arg0, View v, int position,
			long arg3) {
		// No header is added to this list, so position indexes forumNames and forumIds directly.
		boolean onLine = AppUtils.pending;
		if(onLine) {
			Intent intent = new Intent(this, com.lantarel.forum.ForumAcitvity.class);
		    // These are the forumname and forumid extras that ForumAcitvity.onCreate reads.
		    intent.putExtra("forumname", (String) forumNames.get(position));
		    intent.putExtra("forumid", (String) forumIds.get(position));
		    startTabActivity(intent, ForumMainActivity.class, ForumAcitvity.class);
		} else {
			showNoNetworkToast();
		}
	}	
	/**
	 * Every key event goes to ShelfFramePage.instance, and its result is returned.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v("act", "progressay event = "+event.toString());
		return ShelfFramePage.instance.onKeyDown(keyCode, event);
	}
}
