/*
 * Acts on the choice from a long-press menu over a commentItems row of the activity held by a
 * BookmainLongClickListener. The options are: read the full comment, enter the author's domain,
 * follow the author on a worker thread, or open a private-message screen. Every branch reads the
 * row whose index is the pressed view's id. When AppUtils.pending is false, only the no-network
 * toast is shown. The follow branch publishes a progress dialog and flags in BookData before
 * handing the view and handler to SendCommentMessageTask.
 */
package com.lantarel.bookmain;

import android.app.AlertDialog;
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

final class CommentDialogClickListener implements DialogInterface.OnClickListener {
	final BookmainLongClickListener menu;
	private final View view;
	private final AlertDialog.Builder builder;
	private final Handler handler;

	CommentDialogClickListener(BookmainLongClickListener menu, View view, AlertDialog.Builder builder, Handler handler) {
		this.menu = menu;
		this.view = view;
		this.builder = builder;
		this.handler = handler;
	}

	@SuppressWarnings("unchecked")
	public final void onClick(DialogInterface dialog, int item) {
		if (AppUtils.pending) {
			switch (item) {
				case 0:// “阅读全文”
					Intent intent = new Intent(menu.activity, ParticularcommentActivity.class);
					intent.putExtra("tid", ((HashMap<String, String>) menu.activity.commentItems.get(view.getId())).get("tid").toString());
					// 启动
					menu.activity.startTabActivity(intent, BookmainActivity.class, ParticularcommentActivity.class);
					break;
				case 1:// “进入主人地盘”
					Intent inteent = new Intent(menu.activity, MyDomainActivity.class);
					inteent.putExtra("petid", ((HashMap<String, String>) menu.activity.commentItems.get(view.getId())).get("userid").toString());
					inteent.putExtra("num", 1);
					menu.activity.startTabActivity(inteent, MainActivity.class, MyDomainActivity.class);
					break;
				case 2:
					// A row whose userid equals UserInfo.userEmail belongs to the current user, so
					// following is refused with a toast, and the break leaves the switch before
					// any request is made.
					if(((HashMap<String, String>) menu.activity.commentItems.get(view.getId())).get("userid").toString().equals(UserInfo.userEmail)){
						BookmainActivity.showToast2("不能关注自己");
						break;
					}
					try {
						dialog.dismiss();
						// 连接网络
						if (AppUtils.pending) {
							// The two true arguments make the dialog indeterminate and cancelable,
							// and it takes its context from a dialog created from the stored
							// builder. UserMenuCancelListener receives the cancel.
							BookData.connectDialog = ProgressDialog.show(builder.create().getContext(), "连接中..", "连接中..请稍候....", true, true);
							BookData.connectionFinished = false;
							BookData.connecting = true;
							BookData.connectDialog.setOnCancelListener(new UserMenuCancelListener(this));
						}
						// The request runs on its own thread. Any exception while dismissing the
						// menu or opening the dialog is only printed, and the thread is then not
						// started.
						new Thread(new SendCommentMessageTask(this, view, handler)).start();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 3://发私信
					if(((HashMap<String, String>) menu.activity.commentItems.get(view.getId())).get("userid").toString().equals(UserInfo.userEmail)){
						BookmainActivity.showToast2("不能给自己发私信");
					}else{
						// 判断是否登录
						if (UserInfo.userPassword.toString().equals("null1")) {
							new LoginChecker(Tab1.instance);
							break;
						} else {
							Intent intent1 = new Intent(menu.activity, InformationActivity.class);
							intent1.putExtra("ClassC", 1);
							// The recipient is given as the row's username, with ClassC set to 1.
							intent1.putExtra("messusername", ((HashMap<String, String>) menu.activity.commentItems.get(view.getId())).get("username").toString());
							menu.activity.startActivity(intent1);
						}
					}
					break;
			}
		} else {
			BookmainActivity.showNoNetworkToast();
		}
	}
}
