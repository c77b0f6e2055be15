/*
 * Shows one page of thread titles for the forum named by the forumid and forumname extras that
 * ForumMainActivity sends. onCreate builds the list with a tappable header for posting and a
 * footer, wires the buttons to onClick, and calls loadData. loadData shows a cancelable connecting
 * dialog when AppUtils.pending is true, then starts ForumLoadRunnable on a background thread.
 * Paging moves currentPage and currentOffset together before each reload, and tapping a row opens
 * ForumContentActivity for the matching forumIds entry. When AppUtils.pending is false, clicks
 * show the no-network toast instead.
 */
package com.lantarel.forum;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantarel.R;
import com.lantarel.advancedSettings.AdvancedSettings;
import com.lantarel.menu.BaseActivity;
import com.lantarel.progression.BottomViewFactory;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.shelf.Tab1;
import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.norvilor.AppUtils;
import com.image.BitmapUtils;

import java.util.ArrayList;

public class ForumAcitvity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {


	  ListView forumList;
	  public ListAdapter adapter;
	  private Button prevButton;
	  private Button nextButton;
	  private Button gotoButton;
	  private Button returnButton;
	  private Button publishButton;
	  private TextView forumNameText;
	  LinearLayout headerLayout;
	  int offset = 0;
	  int currentPage = 1;
	
	  /**
	   * currentOffset is 1-based and moves by pageStep, so the prev/next buttons keep page n at
	   * offset 1 + (n - 1) * pageStep; with pageStep 20, page 3 starts at 41.
	   */
	  int currentOffset = 1,pageStep;
	  int pageCount;
	  String forumId;
	  /**
	   * Thread ids in list order; onItemClick maps adapter positions onto this list.
	   */
	  ArrayList forumIds = new ArrayList();
	  ArrayList threadNames = new ArrayList();
	  TextView pageNumText;
	  Handler handler = new ForumPageHandler(this); 


	private static void showToast5(String info) {
		Toast.makeText(Tab1.instance, info, Toast.LENGTH_SHORT).show();
	}
	
	final void loadData() {
		// Only the dialog depends on AppUtils.pending; the loader thread below is started on every
		// call.
		if(AppUtils.pending) {
			BookData.connectDialog = ProgressDialog.show(Tab1.instance, "连接中..", "连接中..请稍候....", true, true);
			BookData.connectionFinished = false;
			BookData.connectDialog.setOnCancelListener(new ForumCancelListener(this));
		}
		new Thread(new ForumLoadRunnable(this)).start();
	} 

	@Override
	public void onClick(View v) {
		// Both toasts are built on every click so they can be handed to the goto dialog's
		// ForumPageJumpListener; the other branches ignore them.
		Toast emprtyToast = Toast.makeText(this, "未输入", Toast.LENGTH_SHORT);
		Toast overToast = Toast.makeText(this, "输入超界", Toast.LENGTH_SHORT);
		boolean onLine = AppUtils.pending;
		if(onLine) {
			switch(v.getId()) {
			case R.id.bn_forumacitvity_returnbn:
			{
				// Sends a synthetic back key-down to ShelfFramePage, the same route onKeyDown uses
				// for real key events.
				ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK,new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				break;
		    }
			case R.id.Buttonlift:
			{
				// The page is decremented first and the decrement is undone if it drops below 1.
				// From page 1 only the toast appears. From page 3 with pageStep 20, the offset
				// goes from 41 to 21 and the list reloads.
				currentPage--;
				
				if(currentPage<=0)
				{
					currentPage++;
					String text = "已经是第一页了";
					showToast5(text);
				}
		        else
				{
		        	currentOffset -= pageStep;
					loadData();
				}
				
				break;
			}
			case R.id.Buttonright:
			{
				
				// Moving forward is allowed only while currentPage < pageCount; with pageStep 20,
				// page 1 at offset 1 becomes page 2 at offset 21.
				if(currentPage<pageCount)
				{
					currentOffset += pageStep;
					currentPage ++;
				    loadData();
				}
				else
				{
					
					String text = "已经是最后一个页了";
					showToast5(text);
				}
				break;
			}
			  case R.id.btn_page_goto:
			  {
			      // The number typed here is read by ForumPageJumpListener when the user confirms;
			      // the cancel button has no listener.
			      View view = LayoutInflater.from(this).inflate(R.layout.goto_dialog, null);
			      final EditText gotoEdit = (EditText) view.findViewById(R.id.et_chpList_pageIdx);
			      TextView pageCntTextView = (TextView) view.findViewById(R.id.tv_chpList_pageCnt);
			      pageCntTextView.setText("总计有" + pageCount + "页");
			      Tab1.createIconAlertBuilder(this.getParent(), android.R.drawable.ic_menu_info_details, 
			      		"请输入页码").setView(view).setPositiveButton("确定", new ForumPageJumpListener(this,gotoEdit,emprtyToast,overToast))
			          .setNegativeButton("取消", null).show();
			      break;
			    }
			case R.id.bn_forumacitvity_publishbn:
			{
				// A password equal to the literal "null1" opens LoginChecker instead of the
				// publish screen.
				if(UserInfo.userPassword.equals("null1"))
				{
					new LoginChecker(Tab1.instance);
					Log.d("aone",UserInfo.userPassword);
				}
				else
				{
	                  Intent intent=new Intent(this,com.lantarel.forum.PublishThemeActivity.class);
	                  // ClassC 2 is read back as PublishThemeActivity's classId; ForumID carries
	                  // this forum's id.
	                  intent.putExtra("ClassC", 2);
	                  intent.putExtra("ForumID", this.forumId);
	                  this.startActivity(intent);
				}
			}
			}
		} else {
			showNoNetworkToast();
		}
	}
     
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    this.setContentView(R.layout.forumactivity_class_layout);
	    // Entries per page from the settings, used as the offset step for paging.
	    pageStep = AdvancedSettings.getEntriesAmount(this);
	    forumList = (ListView) this.findViewById(R.id.lt_forumlist);
	    forumList.setScrollbarFadingEnabled(true);
	    
	    new BottomViewFactory();
	    // This footer and the single header added below shift list positions, which onItemClick
	    // compensates for.
	    forumList.addFooterView(BottomViewFactory.createBottomView(this));
	    // headerLayout1 stacks the clickable prompt row, one icon size tall, above a 2-pixel
	    // divider line.
	    LinearLayout headerLayout1 = new LinearLayout(this);
	    headerLayout1.setOrientation(LinearLayout.VERTICAL);
	    headerLayout = new LinearLayout(this);
	    headerLayout.setGravity(Gravity.CENTER);

	    TextView newPost = new TextView(this);
	    newPost.setText("点击发表新的主题");
	    newPost.setTextSize(18);
	    newPost.setTextColor(getResources().getColor(R.color.Hui));
	    newPost.setGravity(Gravity.CENTER);
	    View th_view = new View(this);
	    th_view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 2));
		th_view.setBackgroundColor(this.getResources().getColor(R.color.Zong));
	    headerLayout.setLayoutParams(new LayoutParams(
	    		LayoutParams.FILL_PARENT, BitmapUtils.getIconSizePx(this)));
	    headerLayout.addView(newPost);
	    Intent intent = getIntent();
	    
	    forumId = intent.getStringExtra("forumid");
	    newPost.requestLayout();
	    newPost.invalidate();
	    headerLayout.invalidate();
	    headerLayout1.addView(headerLayout);
	    headerLayout1.addView(th_view);
	    forumList.addHeaderView(headerLayout1);
	    // The prompt row has its own click and touch listeners, separate from the list's item
	    // clicks.
	    headerLayout.setOnClickListener(new PublishClickListener(this));
	    headerLayout.setOnTouchListener(new ForumTouchListener(this));
	    adapter = new ForumListAdapter(this);
	    returnButton = (Button)this.findViewById(R.id.bn_forumacitvity_returnbn);
	    publishButton = (Button)this.findViewById(R.id.bn_forumacitvity_publishbn);
	    forumNameText = (TextView)this.findViewById(R.id.tt_forumacitvity_forumname);
	    
	    forumNameText.setText(intent.getStringExtra("forumname"));
	    pageNumText = (TextView)this.findViewById(R.id.numtext);
	    
	    gotoButton = (Button)this.findViewById(R.id.btn_page_goto);
	    prevButton = (Button)this.findViewById(R.id.Buttonlift);
		nextButton = (Button)this.findViewById(R.id.Buttonright);
		returnButton.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		
		forumList.setOnItemClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		gotoButton.setOnClickListener(this);
		
		loadData();
	}

	public void onItemClick(android.widget.AdapterView arg0, View v, int position, long arg3) {
	    boolean onLine = AppUtils.pending;
	    if(onLine) {
		    // Position 0 is the header, so row position p maps to forumIds[p - 1]. Any tap at
		    // position forumIds.size() + 1 or later, such as on the footer, returns early.
		    if(position-1 >= forumIds.size()) {
		    	return;
		    }
		    String threadID = (String)forumIds.get(position-1);
		    Intent intent = new Intent(this, ForumContentActivity.class);
		    intent.putExtra("ID", threadID);
		    startTabActivity(intent, ForumAcitvity.class, ForumContentActivity.class);
	    } else {
	    	showNoNetworkToast();
	    }
	}
	



	/**
	 * Every key event goes to ShelfFramePage.instance, and its return value decides whether the
	 * event counts as handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v("act", "progressay event = "+event.toString());
		return ShelfFramePage.instance.onKeyDown(keyCode, event);
	}
	


}
