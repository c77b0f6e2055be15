/*
 * Hosts the shelf tab as an ActivityGroup that stacks child activities but shows only the top
 * page's window in one ViewFlipper. pushPage starts each child under a rising counter id and
 * appends its window and goto class to two static lists; handleBack pops both and restores the
 * previous window, or asks to quit when one page is left. Child pages configure the shared title
 * bar, and onActivityResult turns search results into a CollectedBookList page and completes
 * login-gated favourite syncs.
 */
package com.lantarel.shelf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.lantarel.R;
import com.lantarel.menu.BaseActivity;
import com.lantarel.progression.SectionActivity;
import com.lantarel.register.UserInfo;
import com.lantarel.sdcard.SdcardMain;
import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.image.IntentKeys;
import com.image.LoginConfig;
import com.image.TimeUtils;

import java.io.File;
import java.util.ArrayList;

public class Tab1 extends ActivityGroup {
	private static ViewFlipper viewFlipper;
	private View rootView;
	private RelativeLayout titleBar;
	private Button rightButton;
	private Button leftButton;
	private TextView titleText;
	private LinearLayout containerLayout;

	/**
	 * instance is set in onCreate and is how dialogs, listeners and the login result path reach
	 * this group.
	 */
	public static Tab1 instance = null;
	/**
	 * tabCounter only increments in this class, so each pushPage starts its child under a new id.
	 */
	public static int tabCounter = 0;
	/**
	 * historyPages and gotoClassNames gain and lose one entry per page together, so their last
	 * entries describe the visible page.
	 */
	public static ArrayList historyPages;// 记录打开的每一个activity的窗口
	public static ArrayList gotoClassNames;// 记录每个页面的跳转类型

	//提示框的生成
	public static Builder createAlertBuilder(Context mContext) {
		Builder b = new Builder(mContext);
		return b;
	}

	//图标提示框的生成
	public static Builder createIconAlertBuilder(Context mContext, int icon,
			String title) {
		Builder b = new Builder(mContext).setIcon(icon).setTitle(title);
		return b;
	}

	private void syncFavoritesInThread(Context context, String bookId,
			String tStamp) {
		new Thread(new BookInfoUploadTask(this, context, bookId, tStamp))
				.start();
	}

	//点击收藏书籍时，把数据操作提交到线程中进行
	public final long collectBook(Context context1, String bookId) {
		long timestamp = TimeUtils.getTimestampMillis();

		// A userCity of "null1" takes the login branch: LoginChecker gets the book id and
		// defaultPageSize, and onActivityResult matches that same value as its request code and
		// reads the book id back to sync it.
		if (UserInfo.userCity.equals("null1")) {
			Toast.makeText(instance, "登录帐号可将收藏同步至网络", Toast.LENGTH_LONG)
					.show();
			LoginChecker mLoginChecker = new LoginChecker(instance,
					com.image.LoginConfig.defaultPageSize, bookId);
		} else {
			// 已登录时在线程中同步收藏
			syncFavoritesInThread(context1, bookId, timestamp + "");
		}
		return timestamp;
	}

	//在Tab1中打开新的子页面
	public final void pushPage(Intent intent) {
		Window currentWindow = null;
		// startActivity的第一个参数是一个String类型的id,用来标识不同的Activity
		currentWindow = this.getLocalActivityManager().startActivity(
				String.valueOf(tabCounter),
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		// The child is started under the counter value before this increment, with
		// FLAG_ACTIVITY_CLEAR_TOP added; e.g. with tabCounter 3 the child gets id "3" and the
		// counter becomes 4.
		tabCounter++;
		View view = currentWindow.getDecorView();
		// The flipper keeps one view; earlier windows stay in historyPages and handleBack re-adds
		// them.
		viewFlipper.removeAllViews();
		viewFlipper.addView(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		Log.v("act", "tab1 viewFlipper cnt = " + viewFlipper.getChildCount());
		instance.setContentView(containerLayout);

		String gotoClass = intent.getStringExtra(IntentKeys.gotoClassKey);
		Log.e("act", "set gotoClass =" + gotoClass);
		gotoClassNames.add(gotoClass);
		historyPages.add(currentWindow);

		// tabCounter - 1 is the id just used, so currentActivity becomes the child just started;
		// that child must be a BaseActivity for the cast to hold.
		BookData.currentActivity = (BaseActivity) instance
				.getLocalActivityManager().getActivity(
						String.valueOf(tabCounter - 1));
		Log.v("act", "Tab1---activity = " + BookData.currentActivity);
	}

	//设置标题栏里面的文字和按钮。
	public final void configureTitleBar(String title, OnClickListener leftAction,
			String left, OnClickListener rightAction, String right) {
		// A null argument leaves that part of the bar as it was, so a caller can change only the
		// title or one button.
		if (title != null) {
			titleText.setText(title);
		}
		if (left != null) {
			leftButton.setText(left);
		}
		if (right != null) {
			rightButton.setText(right);
		}
		if (leftAction != null) {
			leftButton.setOnClickListener(leftAction);
		}
		if (rightAction != null) {
			rightButton.setOnClickListener(rightAction);
		}
	}

	//设置标题栏的可见性
	public final void setTitleBarVisible(boolean visibility) {
		if (visibility == true)
			titleBar.setVisibility(android.view.View.VISIBLE);
		else
			titleBar.setVisibility(android.view.View.GONE);
	}

	// 返回键处理
	public final boolean handleBack(Activity currAct) {

		BookData.currentActivity.clearCachedMap();

		Log.v("act", "Tab1---activity = " + BookData.currentActivity);
		Log.e("act", "tab1 back pagesize =" + historyPages.size());
		if (historyPages.size() > 1) {
			// selectedIndex drops by one on each back and, while still non-negative, names the
			// cachedItems entry removed; e.g. from 2 it becomes 1 and entry 1 is removed, from 0
			// it becomes -1 and nothing is removed.
			BookData.selectedIndex = BookData.selectedIndex - 1;
			Log.d("uuu", "intenNum = " + BookData.selectedIndex);

			if (BookData.selectedIndex >= 0)
				BookData.cachedItems.remove(BookData.selectedIndex);

			BookData.currentActivity = (BaseActivity) currAct;

			// 弹出被遮住的，同时删除被压入栈的
			gotoClassNames.remove(gotoClassNames.size() - 1);
			historyPages.remove(historyPages.size() - 1);
			viewFlipper.removeAllViews();
			// After the top window is removed, the new last element is the page beneath, whose
			// decor view is shown; e.g. with three windows the third is dropped and the second
			// displayed.
			viewFlipper.addView(((Window) historyPages.get(historyPages.size() - 1))
					.getDecorView());// 取栈顶对应的activity
			setContentView(containerLayout);

			// ShelfFrontPage and CollectedBookList re-apply their title text and buttons, because
			// the bar is shared and the popped page may have changed it.
			if (currAct instanceof ShelfFrontPage) {
				((ShelfFrontPage) currAct).setupTitleBar();
			} else if (currAct instanceof CollectedBookList) {
				CollectedBookList tmp = (CollectedBookList) currAct;
				tmp.showTitleBar(tmp.searchInfo);
			}

			// 有的页面返回后还需要继续显示标题栏
			if (currAct instanceof ShelfFrontPage
					|| currAct instanceof CollectedBookList
					|| currAct instanceof ChapterList
					|| currAct instanceof SdcardMain) {
				setTitleBarVisible(true);

			} else
				setTitleBarVisible(false);

		} else {
			Log.v("back", "Tab1 finish");
			new AlertDialog.Builder(this)
					.setIcon(R.drawable.dialog).setTitle("退出确认")
					.setMessage("确定退出软件吗？")
					.setPositiveButton("确定", new ResetDialogClickListener(this))
					.setNegativeButton("取消", new IncrementClickListener(this))
					.setCancelable(false).show();// 把cancelabel设为false.就用户就只有点击两个按钮才能消失对话框
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.v("debug", "tab1 onActivityResult");
		if (data != null) {
			if (requestCode == 0) {
				SearchInfo info = (SearchInfo) data
						.getSerializableExtra("searchInfo");

				Intent intent = new Intent();
				intent.putExtra("searchInfo", info);

				intent.setClass(this, CollectedBookList.class);
				BaseActivity.targetClass = CollectedBookList.class;

				// historyStack gets the page to return to: CollectedBookList when the search came
				// from the collect page, ShelfFrontPage when it came from elsewhere or carried no
				// SearchInfo.
				if (info == null)
					BaseActivity.historyStack.add(ShelfFrontPage.class);
				else if (info.getSearchIntent().equals("collectPage"))
					BaseActivity.historyStack.add(CollectedBookList.class);
				else
					BaseActivity.historyStack.add(ShelfFrontPage.class);

				pushPage(intent);
			} else if (requestCode == LoginConfig.defaultPageSize) {
				Bundle b = data.getExtras();
				boolean loginS = b
						.getBoolean(LoginConfig.loginSuccessKey);
				String urgetBookId = b.getString(LoginChecker.collectBookId);
				if (loginS == true) {
					BaseActivity currAct = (BaseActivity) instance.getLocalActivityManager()
							.getActivity(String.valueOf(tabCounter - 1));
					Log.e("collect", "gotoMain currAct = " + currAct);
					Log.v("collect", "tab1 onActivityResult");
					// With a book id, that book is synced; without one, the jump that
					// gotoMain started before login is finished.
					if (urgetBookId != null) {
						// 登录成功后是同步指定id的书籍
						syncFavoritesInThread(currAct, urgetBookId, TimeUtils
								.getTimestampMillis()
								+ "");
					} else {
						ShelfFramePage.instance.navigateToTarget();
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("act", "tab1 onCreate");

		// instance is set before any view work because pushPage calls instance.setContentView
		// while onCreate is still running.
		instance = this;


			rootView = (View) this.getLayoutInflater().inflate(
					R.layout.tab1layout, null);
			titleBar = (RelativeLayout) rootView.findViewById(R.id.title);

			containerLayout = (LinearLayout) rootView
					.findViewById(R.id.linear_tab1_maincontainer);
			viewFlipper = (ViewFlipper) rootView
					.findViewById(R.id.linear_tab1_container);

			// The page lists are static and created only when null, so a recreated Tab1 keeps the
			// earlier history.
			if (historyPages == null) {
				Log.e("act", "new historyPage");
				historyPages = new ArrayList();
			}
			if (gotoClassNames == null)
				gotoClassNames = new ArrayList();

	Intent cIntent = this.getIntent();
	File sdcardFile = (File) cIntent
			.getSerializableExtra(IntentKeys.chapterBookNameKey);
	Class chapterFromActivity = (Class) cIntent
			.getSerializableExtra(IntentKeys.chapterFromActivityKey);
	String bookId = cIntent.getStringExtra(IntentKeys.bookIdKey);
	Log.e("act", "tab1 bookid =" + bookId);

	//true为显示标题栏
	if (cIntent.getBooleanExtra(IntentKeys.titleIsVisibleKey, false)) {
		this.setTitleBarVisible(true);
		// The title text and both buttons are looked up only in this branch.
		titleText = (TextView) rootView.findViewById(R.id.tv_frame_title);
		leftButton = (Button) rootView.findViewById(R.id.imgv_left);
		rightButton = (Button) rootView.findViewById(R.id.imgv_right);
	} else {
		this.setTitleBarVisible(false);
	}

	// With no targetClass the group opens on ShelfFrontPage; otherwise the target's class name
	// picks the first page: a ChapterList name gets the chapter file and source class from this
	// intent, a SectionActivity name gets the book id, and any other class opens with a plain
	// intent.
	if (BaseActivity.targetClass == null) {
		pushPage(new Intent(this, ShelfFrontPage.class));
	} else {
		String nextAct = ShelfFrontPage.targetClass.getName();
		Log.v("act", "tab1 nextAct =" + nextAct);
		if (nextAct.endsWith("ChapterList")) {
			Intent intent = new Intent(Tab1.this,
					ChapterList.class);
			intent.putExtra(IntentKeys.chapterBookNameKey, sdcardFile);
			intent.putExtra(IntentKeys.chapterFromActivityKey,
					chapterFromActivity);
			pushPage(intent);

		} else if (nextAct.endsWith("SectionActivity")) {
			Intent intent = new Intent(Tab1.this, SectionActivity.class);
			intent.putExtra(IntentKeys.bookIdKey, bookId);
			pushPage(intent);
		} else {
			pushPage(new Intent(this, BaseActivity.targetClass));
		}
	}
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	Log.v("back", "tab1 onKeyDown");
	return super.onKeyDown(keyCode, event);
}
}
