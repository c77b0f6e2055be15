/*
 * Turns a server result code, carried in message.what, into a toast. On success (code 1) it also
 * copies the edited fields into UserInfo, saves two of them to the EKD_SHARE_LOGIN_TAG
 * preferences, goes back with a synthetic key press and refreshes the account screen. Whatever the
 * code, an open connection dialog is then dismissed.
 */
package com.lantarel.mydomain;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.lantarel.bookactions.BookData;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.ShelfFramePage;

final class PasswordChangeHandler extends Handler {
	private ModificationPassWordActivity activity;

	PasswordChangeHandler(ModificationPassWordActivity modActivity) {
		activity = modActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		// Codes without a case, such as -254 or 6, show no toast but still reach the dialog
		// cleanup below.
		switch (message.what) {
		case -255:
			ModificationPassWordActivity.showToast("未登录");
			break;
		case -253:
			ModificationPassWordActivity.showToast("昵称中有不可用的符号，请检查后提交");
			break;
		case -252:
			ModificationPassWordActivity.showToast("密码长度应为6-16位，请检查后提交");
			break;
		case 0:
			ModificationPassWordActivity.showToast("未登录");
			break;
		case 1:
			ModificationPassWordActivity.showToast("修改成功");
			// A loginFlag of "True" updates nickName, userCity and userName from the edit fields
			// and sets rapidogenSign to "False". Any other value updates only userName.
			if (this.activity.loginFlag.equals("True")) {
				UserInfo.nickName = activity.nickNameEdit.getText().toString();
				UserInfo.userCity = activity.accountEdit.getText().toString();
				UserInfo.userName = activity.newPasswordEdit.getText()
						.toString();
				UserInfo.rapidogenSign = "False";
			} else {
				UserInfo.userName = activity.newPasswordEdit.getText()
						.toString();
			}

			// Each preference write is committed on its own: userCity goes under loginUsernameKey
			// and userName under loginPasswordKey.
			activity.getSharedPreferences("EKD_SHARE_LOGIN_TAG",
					Context.MODE_PRIVATE).edit()
					.putString(activity.loginUsernameKey, UserInfo.userCity)
					.commit();
			activity.getSharedPreferences("EKD_SHARE_LOGIN_TAG",
					Context.MODE_PRIVATE).edit()
					.putString(activity.loginPasswordKey, UserInfo.userName)
					.commit();

			Log.d("uuu", UserInfo.nickName + UserInfo.userCity);
			ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
					KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			((RevampDomainActivity) BookData.currentActivity).refreshAccountInfo();
			break;
		case 2:
			ModificationPassWordActivity.showToast("失败");
			break;
		case 3:
			ModificationPassWordActivity.showToast("账号已经存在");
			break;
		case 4:
			ModificationPassWordActivity.showToast("昵称已经存在");
			break;
		case 5:
			ModificationPassWordActivity.showToast("不是快速注册不允许修改");
			break;
		}
		// connectionFinished is set before dismissing, including for codes that showed no toast.
		if (BookData.connectDialog != null && BookData.connectDialog.isShowing()) {
			BookData.connectionFinished = true;
			BookData.connectDialog.dismiss();
		}
	}
}
