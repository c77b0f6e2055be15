/*
 * Handles the context menu on one leave-word row, which is identified by its position in
 * activity.petIds and activity.messages. Nothing runs unless AppUtils.pending is set; otherwise a
 * no-network toast is shown. Item 0 opens the poster's domain page, 1 sends a follow request on a
 * new thread behind a cancellable progress dialog, 2 opens the message composer and 3 opens a
 * report dialog.
 */
package com.lantarel.mydomain;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantarel.R;
import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.Tab1;
import com.norvilor.AppUtils;

import java.util.HashMap;

// 留言菜单监听器
final class LeaveWordMenuListener implements DialogInterface.OnClickListener {
	/**
	 * Not private; the cancel listener, request task and report listener below are given this
	 * listener rather than the activity.
	 */
	final LeaveWordActivity activity;
	private final int position;

	LeaveWordMenuListener(LeaveWordActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		// 如果可以使用
		if (AppUtils.pending) {
			// 响应序号，
			// 0地盘，
			// 1关注，
			// 2站内信，
			// 3举报
			switch (which) {
			// 如果点击地盘
			case 0:
				// 如果点击的用户ID和自己的地盘ID相同，则打印消息，不动作
				if (activity.petIds.get(position).equals(activity.petId)) {
					// The row belongs to the domain already being shown, so the user only gets a
					// toast naming the poster.
					LeaveWordActivity.showToast("这已经是”"
							+ ((HashMap) activity.messages.get(position)).get(
									"messusername").toString() + "“的地盘了");
					break;

				}
				// The intent carries the poster's id as petid and num 1, and it is started through
				// startTabActivity with both the current and target classes.
				Intent intent = new Intent(this.activity,
						MyDomainActivity.class);

				// 转向查看该用户的地盘
				intent.putExtra("petid", (String) this.activity.petIds
						.get(position));
				intent.putExtra("num", 1);
				this.activity.startTabActivity(intent, LeaveWordActivity.class,
						MyDomainActivity.class);
				break;
				// 如果点击关注
			case 1:
				// 如果点击的用户ID和自己的ID相同，则打印消息，不动作
				if (activity.petIds.get(position).equals(UserInfo.userEmail)) {
					// Here the row's id is compared with UserInfo.userEmail, whereas item 0
					// compares it with activity.petId.
					LeaveWordActivity.showToast("不能关注自己");
					break;
				}
				// 如果可以使用，则弹开进度条，发送关注请求
				try {
					if (AppUtils.pending) {
						// Setting connecting to true is what lets FollowResultHandler2 show its
						// result toasts. A cancel hands this listener to ConnectCancelListener.
						BookData.connectDialog = ProgressDialog.show(
								Tab1.instance, "连接中..", "连接中..请稍候....", true,
								true);
						BookData.connectionFinished = false;
						BookData.connecting = true;

						BookData.connectDialog
								.setOnCancelListener(new ConnectCancelListener(
										LeaveWordMenuListener.this));
					}
					// The request runs on a new thread and is given this row's position.
					Thread thread = new Thread(new SendContactRequestTask(
							LeaveWordMenuListener.this, this.position));
					thread.start();
				} catch (Exception e) {
					// Any exception while showing the dialog or starting the thread is only
					// printed.
					e.printStackTrace();
				}
				break;
				// 如果点击站内信
			case 2:
				// 如果点击的用户ID和自己的ID相同，则打印消息，不动作
				if (activity.petIds.get(position).equals(UserInfo.userEmail)) {
					LeaveWordActivity.showToast("不能给自己发信息");
					break;
				}

				// 判断用户是否注册
				if (UserInfo.userPassword.toString().equals("null1")) {
					// A stored password equal to the literal "null1" is treated as not registered,
					// so a LoginChecker is constructed instead of opening the composer.
					new LoginChecker(Tab1.instance);
					break;
				}
				// The composer receives the poster's name and ClassC set to 1.
				Intent activityIntent = new Intent(this.activity,
						InformationActivity.class);
				
				activityIntent.putExtra("messusername",
						((HashMap) this.activity.messages.get(this.position))
								.get("messusername").toString());
				activityIntent.putExtra("ClassC", 1);
				this.activity.startActivity(activityIntent);

				break;
				// 如果点击举报
			case 3:
				// 弹出举报内容输入框
				if (AppUtils.pending) {
					// Report dialog: the status text in the inflated view is cleared. Submit hands
					// the EditText and row position to ReportSubmitListener2, and Cancel only
					// closes the dialog.
					View writeComment = LayoutInflater.from(Tab1.instance)
							.inflate(R.layout.comment_dialog, null);
					final EditText commentText = (EditText) writeComment
							.findViewById(R.id.et_menu_comment);
					
					final TextView tips = (TextView) writeComment
							.findViewById(R.id.logstatus_commentdlg_menu);
					tips.setText("");

					new AlertDialog.Builder(Tab1.instance).setIcon(
							android.R.drawable.ic_menu_info_details).setTitle(
							"请输入举报内容").setView(writeComment).setPositiveButton(
							"提交", new ReportSubmitListener2(
									LeaveWordMenuListener.this, commentText,
									this.position)).setNegativeButton("取消",
							null).show();
				} else {
					LeaveWordActivity.showNoNetworkToast();
					break;
				}
				break;
			}

		} else {
			// 如果不可以使用，则弹出网络不可用的提示
			LeaveWordActivity.showNoNetworkToast();
			return;
		}
	}
}
