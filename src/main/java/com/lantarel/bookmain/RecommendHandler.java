/*
 * Handles the result code that RecommendSubmitTask sends. It acts only while
 * BookData.connectionFinished is false and a connect dialog exists, so late results are dropped.
 * After closing that dialog, codes -254 and -255 show a toast or build a LoginChecker and return
 * without finishing RecommendDialog. Code 0 and all other codes finish it.
 */
package com.lantarel.bookmain;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.lantarel.menu.BaseActivity;
import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.shelf.Tab1;
import com.norvilor.AppUtils;

final class RecommendHandler extends Handler {

	private RecommendDialog dialog;

	RecommendHandler(RecommendDialog recommendDialog) {
		this.dialog = recommendDialog;
	}

	public void handleMessage(Message msg) {
		Log.d("n", "isloading---" + BookData.connectionFinished);
		// A dialog that exists but is no longer showing still lets the switch run.
		if (BookData.connectionFinished == false && BookData.connectDialog != null) {
			if (BookData.connectDialog.isShowing()) {
				// 关闭"正在加载"
				BookData.connectDialog.dismiss();
				BookData.connectionFinished = true;

			}

			switch (msg.what) {
			case -254:
				dialog.showToast("服务器繁忙！请稍后在");
				return;
			case 0:
				// Code 0 shows the limit toast, then falls through to finish(); for example, code
				// 5 goes to the default branch instead.
				dialog.showToast("今天推荐已经超过3次了！");
				break;
			case -255:
				new LoginChecker(Tab1.instance);
				return;
			default:
				// On success with the network flag set, the cached intent at selectedIndex - 1 is
				// relaunched after a synthetic Back on the shelf frame, so selectedIndex is
				// treated as one-based.
				if (AppUtils.pending) {
					dialog.showToast("推荐成功");
					Intent targetIntent = new Intent();
					targetIntent = BookData.cachedItems.get(BookData.selectedIndex - 1);
					BaseActivity activity = BookData.currentActivity;
					ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
							KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					// currentActivity's class is passed as both tab classes.
					activity.startTabActivity(targetIntent, activity.getClass(),
							BookData.currentActivity.getClass());
					// The title bar is hidden after the relaunch.
					Tab1.instance.setTitleBarVisible(false);// 隐藏Top Title Bar
				}
			}
			dialog.finish();
		}
	}
}
