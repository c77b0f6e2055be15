/*
 * Shows one page of comments for a book in a list, with paging, a jump-to-page dialog, comment
 * publishing, and opening a row's book or comment detail. Loading and publishing each run on a new
 * thread (CommentLoadTask, CommentSubmitTask) that is given this activity. The page position lives
 * in currentPage and startNum, which the paging buttons change before calling loadComments. When
 * AppUtils.pending is set, a shared progress dialog in BookData is shown first; when it is not,
 * button and item clicks only show the no-network toast. Key events go to ShelfFramePage.instance.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantarel.R;
import com.lantarel.advancedSettings.AdvancedSettings;
import com.lantarel.bookcity.MainActivity;
import com.lantarel.menu.BaseActivity;
import com.lantarel.progression.BottomViewFactory;
import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.shelf.Tab1;
import com.lantarel.bookactions.BookData;
import com.image.IntentKeys;
import com.image.StringUtils;
import com.norvilor.AppUtils;
import com.norvilor.PostListHandler;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class CommentmainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	//View
	private Button returnButton;
	private Button lastPageButton;
	private Button nextPageButton;
	private Button publishButton;
	private Button gotoButton;
	private TextView titleText;
	 TextView numTextView;
	EditText commentInput;
	private LinearLayout publishLayout;
	LinearLayout noCommentLayout;
	 CommentListAdapter2 commentSource;
	ListView commentList;
	
	//Data
	ArrayList<HashMap> commentItems = new ArrayList<HashMap>();
	int pageCount;   //总页数
	int currentPage = 1;  //当前页码
	/**
	 * Set in onCreate from AdvancedSettings.getEntriesAmount and used as the step by which
	 * startNum moves per page.
	 */
	int pageSize;	  //每页显示条数
	int itemCount;
	int offset = 0;
	int startNum = 1;//起始条数
	/**
	 * Read from the launching intent; it chooses what a row opens (book home page when <= 0,
	 * comment detail otherwise) and which long-press menu appears, and it hides the publish bar
	 * when below 2.
	 */
	int commentNum;
	String bookName;
	String bookId;
	
	/**
	 * Bitmaps held by soft reference so the VM may reclaim them under memory pressure; onCreate
	 * assigns this map to cachedMap.
	 */
	HashMap<String, SoftReference<Bitmap>> extrasMap = new HashMap<String, SoftReference<Bitmap>>();
	Handler loadHandler = new CommentListHandler(this);
	final Handler refreshHandler = new CommentmainFollowHandler(this);
	PostListHandler requestHelper;
	
	/**
	 * Fetches the page described by currentPage and startNum on a new thread; the dialog and the
	 * cleared connectionFinished flag are set up before the thread starts, and cancelling the
	 * dialog goes to CommentmainCancelListener.
	 */
	final void loadComments() {
		if (AppUtils.pending) {
			BookData.connectDialog = ProgressDialog.show(Tab1.instance, "连接中..", "连接中..请稍候....",
					true, true);
			BookData.connectionFinished = false;
			BookData.connectDialog
					.setOnCancelListener(new CommentmainCancelListener(this));
		}
		Thread t = new Thread(new CommentLoadTask(this));
		System.out.println("<<线程id>>" + t.getId());
		t.start();
	}
	
	
	public final void showToast3(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}
	
	public void onClick(View view) {
		// Both toasts are built up front because PageJumpListener receives them to report an empty
		// or out-of-range page number.
		Toast emptyToast = Toast.makeText(this, "未输入", Toast.LENGTH_SHORT);
		Toast wrongToast = Toast.makeText(this, "输入超界", Toast.LENGTH_SHORT);

		if (AppUtils.pending) {
			switch (view.getId()) {
			case R.id.Buttonlift:
				// Decrements first and undoes it if the page drops to 0; e.g. with pageSize 10 on
				// page 2 (startNum 11), going back gives page 1 and startNum 1, while on page 1
				// nothing is loaded.
				currentPage--;
				if (currentPage > 0) {
					startNum -= pageSize;
					loadComments();
				} else {
						
					currentPage += 1;
					showToast3("已经是第一页了");
				}
				break;
				
			case R.id.Buttonright:
				// Advances only while below pageCount, moving startNum by one page, e.g. from 1 to
				// 11 for pageSize 10.
				if (currentPage < pageCount) {
					startNum += pageSize;
					currentPage += 1;
					loadComments();
				} else {
					
					showToast3("已经是最后一个页了");
				}
				break;
			case R.id.btn_page_goto: {
				View dialogView = LayoutInflater.from(this).inflate(R.layout.goto_dialog, null);
				final EditText pageInput = (EditText) dialogView.findViewById(R.id.et_chpList_pageIdx);
				TextView pageCntView = (TextView) dialogView.findViewById(R.id.tv_chpList_pageCnt);
				pageCntView.setText("总计有"+pageCount+"页");
				// The dialog is built on getParent(), the activity this one is embedded in; the
				// listener reads pageInput when the user confirms.
				Tab1.createIconAlertBuilder(CommentmainActivity.this.getParent(),
						android.R.drawable.ic_menu_info_details, "请输入页码").setView(
						dialogView).setPositiveButton("确定", new PageJumpListener(this,
								pageInput, emptyToast, wrongToast)).setNegativeButton("取消", null).show();
				break;
			}
			case R.id.returnbnt:
				// Returning is done as a synthetic back key press sent to the shelf frame, the
				// same path onKeyDown uses.
				ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				break;
			case R.id.btn_comment_publish: {
				String userComment = commentInput.getText().toString();
				try {
					// Whitespace-only input is rejected before any dialog or thread is created.
					if (StringUtils.isBlank(userComment)) {
						showToast3("发表内容不能为空，且不能只输入空格！");
					} else {
						CommentHandler commentHandler = new CommentHandler(this);
						if (AppUtils.pending) {
							BookData.connectDialog = ProgressDialog.show(Tab1.instance, "连接中..", "连接中..请稍候....",
									true, true);
							BookData.connectionFinished = false;
							BookData.connectDialog
									.setOnCancelListener(new CommentCancelListener(this));
						}
						new Thread(new CommentSubmitTask(this, userComment, commentHandler)).start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			}
		} else {
			showNoNetworkToast();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.commentmain);
		pageSize = AdvancedSettings.getEntriesAmount(this);
		
		commentList = (ListView) findViewById(R.id.commentmainlist);
		commentList.setScrollbarFadingEnabled(true);

		// 根据提交的跳转类型选择跳转页
		Intent intent = getIntent();
		commentNum = intent.getIntExtra("commnetnum", 0);
		// listView添加长按菜单
		registerForContextMenu(commentList);
		
		//添加底部
		BottomViewFactory b1 = new BottomViewFactory();
		// The footer adds one list position after the last comment, which is why onItemClick
		// ignores positions at or beyond commentItems.size().
		commentList.addFooterView(b1.createBottomView(this));
		publishLayout = (LinearLayout) this.findViewById(R.id.publishliner);

		// 各控件实例化
		returnButton = (Button) this.findViewById(R.id.returnbnt);
		titleText = (TextView) this.findViewById(R.id.titletext);
		// 获取书名
		bookName = intent.getStringExtra("bookname");
		titleText.setText(bookName);
		noCommentLayout = (LinearLayout) this
				.findViewById(R.id.comment_liner_zanwupinglun);
		numTextView = (TextView) this.findViewById(R.id.numtext);

		gotoButton = (Button) this.findViewById(R.id.btn_page_goto);
		lastPageButton = (Button) this.findViewById(R.id.Buttonlift);
		nextPageButton = (Button) this.findViewById(R.id.Buttonright);
		publishButton = (Button) this.findViewById(R.id.btn_comment_publish);
		commentInput = (EditText) this.findViewById(R.id.et_publish_comment);
		// 调用方法获取数据
		loadComments();
		// 控件设置监听器
		returnButton.setOnClickListener(this);
		lastPageButton.setOnClickListener(this);
		nextPageButton.setOnClickListener(this);
		gotoButton.setOnClickListener(this);
		commentList.setOnItemClickListener(this);
		commentList.setOnItemLongClickListener(this);
		publishButton.setOnClickListener(this);

		cachedMap = extrasMap;
		// Publishing is hidden when commentNum is 0 or 1.
		if(commentNum < 2){
			publishLayout.setVisibility(View.GONE);
		}
				
	}
	
	
	/**点击列表条目打开书籍主页或评论详情*/
public void onItemClick(AdapterView av, View v, int pos, long id) {
		if (pos >= commentItems.size()) {
			return;
		}
		if(AppUtils.pending){
			if (commentNum <= 0) {
				
				Intent intent = new Intent(this, BookmainActivity.class);// 创建Intent更换activity
				
				intent.putExtra(IntentKeys.bookNameKey, ((HashMap) (commentItems.get(pos))).get("bookname")
						.toString());// 获取书名
				intent.putExtra("bookid", ((HashMap) (commentItems.get(pos)))
						.get("bookid").toString());// 获取bookid
				startTabActivity(intent,MainActivity.class,BookmainActivity.class);
			} else {
				Intent intent = new Intent(this, ParticularcommentActivity.class);
				intent.putExtra("tid", ((HashMap) (commentItems.get(pos))).get("tid")
						.toString());// 获取tid
				startTabActivity(intent,CommentmainActivity.class,ParticularcommentActivity.class);
							
				}
		}else{
			showNoNetworkToast();
		}
	}


	/**
	 * 长按List中条目弹出菜单
	 */
	public boolean onItemLongClick(AdapterView av, View v, int pos, long id) {

		// Mirrors onItemClick: three options including the book home page, or four with follow and
		// private message; CommentOptionListener or CommentMenuClickListener acts on the chosen
		// index.
		if (commentNum <= 0) {
			String[] selectArray = {
					"查看详细内容",
					"进入”"
							+ ((HashMap) (commentItems.get(pos))).get("username")
									.toString() + "“的地盘", "访问书主页" };
			Tab1.createAlertBuilder((Context) Tab1.instance).setItems(selectArray,
					new CommentOptionListener(this, pos)).show();
		} else {
			String[] selectArray = {
					"查看详细内容",
					"进入”"
							+ ((HashMap) (commentItems.get(pos))).get("username")
									.toString() + "“的地盘",
					"关注”" + ((HashMap) (commentItems.get(pos))).get("username")
							.toString() + "“", "发私信" };

			Tab1.createAlertBuilder((Context) Tab1.instance).setItems(selectArray,
					new CommentMenuClickListener(this, pos)).show();
		}
		// Returning false reports the long press as unhandled, so the list goes on to show the
		// context menu registered in onCreate.
		return false;

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v("act","commentAct event = "+event.toString());
		
		return ShelfFramePage.instance.onKeyDown(keyCode, event);
	}
	
}
