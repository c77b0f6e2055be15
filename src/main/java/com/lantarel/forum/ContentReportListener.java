/*
 * Submits a thread report from the report dialog. It hides the keyboard and rejects blank text
 * with a toast; otherwise it hands the thread id, the text, the author id and the target user to a
 * ServerConnector tagged with AppUtils.typeCode1.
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
 * 帖子举报的提交点击事件.
 *
 */
final class ContentReportListener implements DialogInterface.OnClickListener {

	private ForumContentActivity activity;
	
	ContentReportListener(ForumContentActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	private final EditText input;
	public final void onClick(DialogInterface dialog, int which) {
		InputUtils.hideKeyboard(input, Tab1.instance);
		String inputStr = input.getText().toString();
		// Text made only of spaces counts as blank, so nothing is sent.
		if (StringUtils.isBlank(inputStr)) {
			ForumContentActivity.showToast6("举报内容不能为空,且不能输入纯空格");
		} else {
			new ServerConnector(AppUtils.typeCode1,activity.threadId, inputStr, activity.authorId,
					activity.targetUser).connect();
		}
	}
};
