/*
 * Turns the numeric result of a server request, delivered as message what, into UI feedback. Every
 * message first closes the shared connect dialog. Code 1 returns to the previously selected tab
 * page, codes 0 and -255 start a LoginChecker on Tab1, other known codes show a toast, and unknown
 * codes are ignored.
 */
package com.lantarel.forum;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.lantarel.menu.BaseActivity;
import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.shelf.Tab1;
import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;

final class ContentMessageHandler extends Handler {

	private ForumContentActivity contentActivity;
	
	/**
	 * 构造方法
	 * @param activity Activity
	 */
	ContentMessageHandler(ForumContentActivity activity){
		contentActivity = activity;
	}

	public final void handleMessage(Message paramMessage) {
		if((BookData.connectDialog != null) && (BookData.connectDialog.isShowing())){
			BookData.connectDialog.dismiss();
			BookData.connectionFinished = true;
		}
		switch (paramMessage.what) {
			case 0 :
				new LoginChecker(Tab1.instance);
				break;
			case 1 :
				ForumContentActivity.showToast6("回复成功");
				Intent localIntent = new Intent();
				// selectedIndex is used one-based here, so a value of 3 reads entry 2 and a value
				// of 0 would throw.
				localIntent = (Intent)BookData.cachedItems
					.get(BookData.selectedIndex - 1);
				BaseActivity activity = BookData.currentActivity;
				// A synthetic back key (4 is KEYCODE_BACK) closes the current shelf page. The
				// cached intent is then started again from the current activity, and the Tab1
				// title bar is hidden.
				ShelfFramePage.instance.onKeyDown(4, 
						new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				activity.startTabActivity( localIntent, 
						activity.getClass(), BookData.currentActivity.getClass());	
				Tab1.instance.setTitleBarVisible(false);
			break;
			case 2 :
				ForumContentActivity.showToast6("回复失败");
			break;
			case -1 :
				ForumContentActivity.showToast6("服务端异常错误");
			break;
			case -250 :
				ForumContentActivity.showToast6("您现在处于禁言期间，不允许回复帖子");
			break;
			case -255 :
				new LoginChecker(Tab1.instance);
				break;
			default :
		}
	}
}
