/*
 * Opens the report dialog for one reply row when AppUtils.pending is true, and shows the
 * no-network toast otherwise. It first stores the row's map as the adapter's currentItem, which
 * the submit listener reads. It then inflates the comment layout, blanks its title text, and wires
 * the submit button to ReplyReportListener with the same input field.
 */
package com.lantarel.forum;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantarel.R;
import com.lantarel.shelf.Tab1;
import com.norvilor.AppUtils;

import java.util.HashMap;

/**
 * 内容举报的点击事件.
 *
 */
final class ReportDialogClickListener implements View.OnClickListener {
	ReportDialogClickListener(ContentReplyAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	private final int position;
	final ContentReplyAdapter holder;
	public final void onClick(View v) {
		if(AppUtils.pending){
			holder.currentItem = (HashMap<String, Object>) holder.contentActivity.replyList.get
					(position);
			LayoutInflater factory = LayoutInflater.from(Tab1.instance);
			final View commentDlg = factory.inflate(R.layout.comment_dialog, null);
			final EditText input = (EditText) commentDlg.findViewById(R.id.et_menu_comment);
			TextView commentDlgTitle = (TextView) commentDlg.findViewById(R.id.logstatus_commentdlg_menu);
			commentDlgTitle.setText("");
			// The dialog is built on Tab1.instance rather than the content activity; the cancel
			// button has no listener and simply closes it.
			new AlertDialog.Builder(Tab1.instance)
			.setIcon(android.R.drawable.ic_menu_info_details)
			.setTitle("请输入举报内容")
			.setView(commentDlg)
			.setPositiveButton("提交", new ReplyReportListener(this, input))
			.setNegativeButton("取消", null)
			.show();
		}else{
			ForumContentActivity.showNoNetworkToast();
		}
		
	}
}
