/*
 * Reacts to the server code for posting a leave word, after closing the connect dialog. Codes 0
 * and -255 lead to a login check. Code 1 shows a success toast and reopens the page. Codes 2 and
 * -250 show their own failure toasts, and any other code shows a generic server-error toast.
 */
package com.lantarel.mydomain;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.lantarel.menu.BaseActivity;
import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.shelf.Tab1;

// 发表留言的结果，成功后重新打开本页
final class PostResultHandler extends Handler {
	private MyDomainActivity activity;

	PostResultHandler(MyDomainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if ((BookData.connectDialog != null) && (BookData.connectDialog.isShowing())) {
			BookData.connectDialog.dismiss();
			BookData.connectionFinished = true;
		}
		// Unlike the follow handlers, this one acts whatever BookData.connecting holds.
		switch (msg.what) {
		case 0:
		case -255:
			new LoginChecker(Tab1.instance);
			break;
		case 1:
			MyDomainActivity.showToast("留言成功");
			// The cached intent and the current activity are captured before the simulated back
			// press. startTabActivity then runs on the captured activity, with
			// BookData.currentActivity read again for the target class.
			Intent lastIntent = (Intent) BookData.cachedItems.get(BookData.selectedIndex - 1);
			BaseActivity baseActivity = BookData.currentActivity;
			ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK,
					new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			baseActivity.startTabActivity(lastIntent, baseActivity.getClass(),
					BookData.currentActivity.getClass());
			Tab1.instance.setTitleBarVisible(false);
			break;
		case 2:
			MyDomainActivity.showToast("留言失败");
			break;
		case -250:
			MyDomainActivity.showToast("您现在处于禁言期间，不允许留言");
			break;
		default:
			MyDomainActivity.showToast("服务端异常错误");
			break;
		}
	}
}
