/*
 * Submits a report on one reply from the dialog that ReportDialogClickListener builds. It hides
 * the keyboard and rejects empty or all-space text with a toast; otherwise it sends the report
 * tagged with AppUtils.typeCode2.
 */
package com.lantarel.forum;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lantarel.shelf.Tab1;
import com.image.InputUtils;
import com.image.StringUtils;
import com.norvilor.AppUtils;
import com.norvilor.ServerConnector;

/**
 * 内容举报点击事件.
 *
 */
final class ReplyReportListener implements DialogInterface.OnClickListener {

	ReplyReportListener(ReportDialogClickListener holder, EditText input) {
		this.holder = holder;
		this.input = input;
	}

	private final EditText input;
	private ReportDialogClickListener holder;
	public final void onClick(DialogInterface dialog, int which) {
		InputUtils.hideKeyboard(input, Tab1.instance);
		String inputStr = input.getText().toString();
		if (StringUtils.isBlank(inputStr)) {
			ForumContentActivity.showToast6("举报内容不能为空,且不能输入纯空格");
		} else {
			// The reply id, author id and nickname come from the adapter's currentItem, which
			// ReportDialogClickListener set for this row just before opening the dialog; another
			// row's listener could overwrite it in between.
			new ServerConnector(AppUtils.typeCode2,
					holder.holder.currentItem.get("ReId").toString(), inputStr,
					holder.holder.currentItem.get("RUserId").toString(),
					holder.holder.currentItem.get("RNickName").toString())
					.connect();
		}
	}
}
