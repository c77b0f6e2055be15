/*
 * Acts on the server result code of a thread publish on the UI thread, after closing the shared
 * progress dialog. -255 and 0 both start the login check, -250 shows the posting-ban message, and
 * every other code counts as success.
 */
package com.lantarel.forum;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.lantarel.menu.BaseActivity;
import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.shelf.Tab1;

/**
 * 帖子发表的请求结果Handler.
 *
 *
 */
final class PublishResultHandler extends Handler{

	private PublishThemeActivity activity;
	
	PublishResultHandler(PublishThemeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(BookData.connectDialog!=null&&BookData.connectDialog.isShowing()){
			BookData.connectDialog.dismiss();
			BookData.connectionFinished = true;
		}
		
		switch(msg.what){
		case -255:
			new LoginChecker(activity);//登录未成功
			break;
		case 0:
			new LoginChecker(activity);
			break;
		case -250:
			PublishThemeActivity.showToast("您现在处于禁言期间，不允许发表帖子");
			break;
		// On success it finishes the publish screen and sends a back key-down to the shelf page.
		// It then reopens the cached intent through the activity captured before the back press,
		// and hides the title bar.
		default :
			PublishThemeActivity.showToast("成功");
			activity.finish();
			Intent intent = new Intent();
			// selectedIndex is used as 1-based: an index of 1 reads cachedItems entry 0.
			intent = (Intent) BookData.cachedItems.get(BookData.selectedIndex-1);
			BaseActivity tapActivity2 = BookData.currentActivity;
			ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, 
					new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			tapActivity2.startTabActivity(intent, tapActivity2.getClass(), 
					BookData.currentActivity.getClass());
			Tab1.instance.setTitleBarVisible(false);
			break;
		}
	}
}
