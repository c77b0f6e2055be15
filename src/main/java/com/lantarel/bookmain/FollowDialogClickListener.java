/*
 * Carries out the choice from BookmainLongClickListener2's menu for the passBooks row whose index
 * is the pressed view's id. The options are: enter that user's domain, send a follow request on a
 * worker thread, or open a private-message screen. When AppUtils.pending is false, it only shows
 * the no-network toast. Following opens a cancelable progress dialog on Tab1.instance and sets
 * BookData.connecting before FollowRequestRunnable posts the server's result code to the handler.
 */
package com.lantarel.bookmain;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.lantarel.bookcity.MainActivity;
import com.lantarel.mydomain.InformationActivity;
import com.lantarel.mydomain.MyDomainActivity;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.Tab1;
import com.norvilor.AppUtils;

import java.util.HashMap;

final class FollowDialogClickListener implements DialogInterface.OnClickListener {
	final BookmainLongClickListener2 owner;
	private final View view;
	private final Handler handler;

	FollowDialogClickListener(BookmainLongClickListener2 owner, View view, Handler handler) {
		this.owner = owner;
		this.view = view;
		this.handler = handler;
	}

	@SuppressWarnings("unchecked")
	public final void onClick(DialogInterface dialog, int item) {
		if (AppUtils.pending){
			switch (item) {
				case 0: // 进入对方地盘
					Intent intent = new Intent(owner.activity, MyDomainActivity.class);
					intent.putExtra("petid", ((HashMap<String, String>) owner.activity.passBooks.get(view.getId())).get("userid").toString());
					intent.putExtra("num", 1);
					owner.activity.startTabActivity(intent,MainActivity.class, MyDomainActivity.class);
					break;
				case 1: //加关注
					
					//不能加关注自己
					if (((HashMap<String, String>) owner.activity.passBooks.get(view.getId())).get("userid").toString().equals(UserInfo.userEmail)) {
						BookmainActivity.showToast2("不能关注自己");
					} else {
						// 连接网络
						if (AppUtils.pending) {
							// The dialog is stored in BookData so the result handler can dismiss
							// it. The flags are set before the thread starts, so a reply that
							// comes back quickly still finds connecting true.
							BookData.connectDialog = ProgressDialog.show(Tab1.instance, "连接中..", "连接中..请稍候....", true, true);
							BookData.connectionFinished = false;
							BookData.connecting = true;
							BookData.connectDialog.setOnCancelListener(new FollowCancelListener2(this));
						}
						// FollowRequestRunnable reads the same row through this listener's owner,
						// so the view id must still index passBooks when the thread runs.
						new Thread(new FollowRequestRunnable(this, view, handler)).start();
					}
					break;
				case 2://发私信
					//自己不能给自己发私信
					if (((HashMap<String, String>) owner.activity.passBooks.get(view.getId())).get("userid").toString().equals(UserInfo.userEmail)) {
						BookmainActivity.showToast2("不能给自己发私信");
					} else {
						// 判断是否登录
						if (UserInfo.userPassword.toString().equals("null1")) {
							new LoginChecker(Tab1.instance);
						} else {
							Intent intent1 = new Intent(owner.activity, InformationActivity.class);
							intent1.putExtra("ClassC", 1);
							// The recipient here is the row's usernickname, whereas the comment
							// menu passes username.
							intent1.putExtra("messusername", ((HashMap<String, String>) owner.activity.passBooks.get(view.getId())).get("usernickname").toString());
							owner.activity.startActivity(intent1);
						}
					}
					break;
			}
		}else{
			BookmainActivity.showNoNetworkToast();
		}
	}
}
