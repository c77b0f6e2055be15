/*
 * Handles menu positions 0 to 3 for the user behind a tapped item in the holder's activity; any
 * other position does nothing. The anchor view's id is the index into leaveWordUserIds and
 * leaveWordItems. Position 0 opens that user's domain, 1 starts a follow request on a worker
 * thread behind a cancellable progress dialog, 2 opens the message composer or a login check, and
 * 3 shows a report dialog. While AppUtils.pending is false, every position shows only the
 * no-network toast.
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
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.Tab1;
import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.norvilor.AppUtils;

import java.util.HashMap;

final class MyDomainMenuListener implements DialogInterface.OnClickListener {
	private final View anchorView;
	final UserMenuLongClickListener holder;
	MyDomainMenuListener(UserMenuLongClickListener holder,View anchorView) {
		this.holder=holder;
		this.anchorView=anchorView;
	}

	public final void onClick(DialogInterface dialog, final int which) {
		if(AppUtils.pending) {
		switch(which) {        //
			case 0:    //进入对方地盘中
				// The view id is used as a list index, so anchor views must carry ids equal to
				// their row positions. Here the author is compared with the activity's userId; if
				// they match, the domain is already the one shown and only a toast appears.
				if (((String)holder.activity.leaveWordUserIds.get(anchorView.getId())).equals(holder.activity.userId)) {
					holder.activity.showToast("这已经是”"+((HashMap)holder.activity.leaveWordItems.get(anchorView.getId())).get("messusername").toString()+"“的地盘");
					break;
				}
				Intent myDomain = new Intent(holder.activity, MyDomainActivity.class);   //进入对方地盘中
				myDomain.putExtra("petid", ((String)holder.activity.leaveWordUserIds.get(anchorView.getId())));
				myDomain.putExtra("num",1);    //访问对方地盘标志位置1 
				holder.activity.startTabActivity(myDomain, MyDomainActivity.class, MyDomainActivity.class);
				break;
			case 1:    //进入关注对话框
				// The self-check for following compares with the logged-in user's email, not with
				// the activity's userId used by position 0.
				if(((String)holder.activity.leaveWordUserIds.get(anchorView.getId())).equals(UserInfo.userEmail))
				{
					holder.activity.showToast("不能关注自己");
					break;
				}
				try {
					if(AppUtils.pending) {
						// Show the "connecting" dialog
						BookData.connectDialog = ProgressDialog.show(Tab1.instance, "连接中..", "连接中..请稍候....", true, true);
						// Reset the connection finished flag
						BookData.connectionFinished = false;
						// The flags and the cancel listener are set up before the worker thread
						// starts, so they already describe an open connection when it runs.
						BookData.connecting = true;
						BookData.connectDialog.setOnCancelListener(new ResetFlagsCancelListener(holder.activity));
					}
					// The runnable gets this listener and the anchor view, and reaches the
					// activity through holder.
					new Thread(new FollowRequestRunnable(this,anchorView)).start();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:    //进入信息发送框
					if (((String)holder.activity.leaveWordUserIds.get(anchorView.getId())).equals(UserInfo.userEmail))
					{
						holder.activity.showToast("不能给自己发信息");
						break;
					}
					// A stored password equal to this literal sends the user through LoginChecker
					// instead of opening the composer.
					if(UserInfo.userPassword.toString().equals("null1")){
						new LoginChecker(Tab1.instance);
					}else {
						Intent information = new Intent(holder.activity, InformationActivity.class);
						information.putExtra("messusername", ((HashMap) holder.activity.leaveWordItems.get(anchorView.getId())).get("messusername").toString());
						information.putExtra("ClassC", 1);
						holder.activity.startActivity(information);
					}
				break;
			case 3:    //进入举报对话框
				if(AppUtils.pending) {
					LayoutInflater reportInflater = LayoutInflater.from(Tab1.instance);
					View commentView = reportInflater.inflate(R.layout.comment_dialog, null);
					final EditText input = (EditText) commentView.findViewById(R.id.et_menu_comment);
					TextView timeShow =(TextView) commentView.findViewById(R.id.logstatus_commentdlg_menu);
					// The comment_dialog layout is reused for reports, so its status line is
					// blanked.
					timeShow.setText("");
					// Submit hands the input field and the anchor to ReportSubmitListener; Cancel
					// has a null listener, so it only closes the dialog.
					new AlertDialog.Builder(Tab1.instance)
							.setIcon(android.R.drawable.ic_menu_info_details)
							.setTitle("请输入举报内容")
							.setView(commentView).setPositiveButton("提交", new ReportSubmitListener(this,input,anchorView))
							.setNegativeButton("取消", null)
							.show();
				}else{
					MyDomainActivity.showNoNetworkToast();
				}
				break;
		}
		}else{
			MyDomainActivity.showNoNetworkToast();
		}
	}
}
