/*
 * Handles the three-item menu on a mail row. Item 0 opens the mail in MailDialogActivity, 1
 * deletes it locally and on the server, and 2 opens a report dialog. Each item reads the row from
 * the ListView at the stored position, and the menu dialog is dismissed after any choice.
 */
package com.lantarel.mydomain;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lantarel.R;
import com.lantarel.shelf.Tab1;
import com.db.BookPager;
import com.db.EmailDb;
import com.norvilor.AppUtils;

import java.util.ArrayList;

// 邮件列表项的菜单点击监听器
final class MailItemMenuListener implements DialogInterface.OnClickListener {

	final MailActivity activity;
	private final AdapterView listView;
	private final int position;
	// 举报时被举报人的ID，由NicknameRunnable取得
	String senderId = "0";

	MailItemMenuListener(MailActivity activity, AdapterView view, int position) {
		this.activity = activity;
		this.listView = view;
		this.position = position;
	}

	public final void onClick(DialogInterface dialogInterface, int menuPosition) {
		switch (menuPosition) {
		case 0: // 点击打开信件
			// The view passed in must be a ListView whose items are MailItem, or these casts throw
			// ClassCastException.
			MailItem selectedMail2 = (MailItem) ((ListView) this.listView)
					.getItemAtPosition(this.position); // 选择
			
			Intent intent = new Intent(this.activity, MailDialogActivity.class);

			intent.putExtra("name", selectedMail2.getName());
			intent.putExtra("date", selectedMail2.getDate());
			intent.putExtra("title", selectedMail2.getContent()); // content为标题
			intent.putExtra("content", selectedMail2.getSender()); // sender为内容
			// The unread count goes out as flag, the image URL as field and the extra text as
			// intro.
			intent.putExtra("flag", selectedMail2.getUnreadCount());
			intent.putExtra("field", selectedMail2.getImageUrl());
			intent.putExtra("intro", selectedMail2.getExtra());
			// 更新已读邮件标记
			this.activity.mailManager.markUnread(selectedMail2.getId());

			ArrayList arrayList = BookPager
					.loadBooksPage(BookPager.pageIndex);
			
			MailActivity.showMails(arrayList);
			this.activity.startActivity(intent);
			break;
		case 1: // 点击删除信件
			MailItem selectedMail = (MailItem) ((ListView) this.listView)
					.getItemAtPosition(this.position);

			// 如果数据库中删除该邮件的信息，大于0的表示删除成功
			String result = "";
			// The local delete result decides the message shown, but the server delete is started
			// either way on its own thread through PrefetchRunnable.
			int mailID = selectedMail.getId();
			if (EmailDb.deleteEmail(mailID) > 0) {
				result = "删除成功";
				// Pages are recounted only after a successful local delete.
				BookPager.updatePageCount();
			} else
				result = "删除失败";
			
			// 从服务器端删除邮件id为mailID的邮件
			String delUrl = AppUtils.delUserEmailUrl + mailID;
			// 启动线程删除服务器邮件
			Thread thread = new Thread(new PrefetchRunnable(this, delUrl));
			thread.start();
			
			// 弹出信件删除状态对话框
			new AlertDialog.Builder(Tab1.instance).setTitle("删除信息").setMessage(result)
					.setNegativeButton("确定", null)
					.create().show();

			ArrayList pageItems = BookPager
					.loadBooksPage(BookPager.pageIndex);
			
			// A null page rebuilds the header and shows the empty view instead of a list.
			if (pageItems == null) {
				this.activity.buildHeader();
				MailActivity.showEmptyView();
				break;
			}

			MailActivity.showMails(pageItems);
			break;
		case 2: // 点击举报信件
			final MailItem selectedItem = (MailItem) ((ListView) this.listView)
					.getItemAtPosition(this.position);
			
			if (AppUtils.pending) {
				View view = LayoutInflater.from(Tab1.instance).inflate(
						R.layout.comment_dialog, null);
				final EditText commentText = (EditText) view
						.findViewById(R.id.et_menu_comment);
				final TextView logStatus = (TextView) view
						.findViewById(R.id.logstatus_commentdlg_menu);
				logStatus.setText("");
				
				// The sender lookup starts before the report dialog is shown, so it runs while the
				// user types.
				Thread nicknameThread = new Thread(new NicknameRunnable(this, selectedItem));
				nicknameThread.start();
				
				// 举报信件对话框
				new AlertDialog.Builder(Tab1.instance).setIcon(
						android.R.drawable.ic_menu_info_details).setTitle(
						"请输入举报内容").setView(view).setPositiveButton("提交",
						new ReportClickListener(this, commentText, selectedItem))
						.setNegativeButton("取消", null).show();
			} else {
				MailActivity.showNoNetworkToast();
			}
			
			break;
		}

		// Dismissed after every item, including the report case, where a second dialog is already
		// open.
		dialogInterface.dismiss();
	}
}
