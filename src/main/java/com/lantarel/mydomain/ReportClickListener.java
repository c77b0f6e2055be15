/*
 * Submits a mail report from the report dialog. After hiding the keyboard, it rejects blank text
 * with a toast. Otherwise it sends type code 6 with the mail id, the text, the sender id held by
 * the menu listener and the sender's name.
 */
package com.lantarel.mydomain;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lantarel.shelf.Tab1;
import com.image.InputUtils;
import com.image.StringUtils;
import com.norvilor.AppUtils;
import com.norvilor.ServerConnector;

// 举报信件
final class ReportClickListener implements DialogInterface.OnClickListener {
	private final MailItemMenuListener menuListener;
	private final EditText input;
	private final MailItem item;

	ReportClickListener(MailItemMenuListener menuListener, EditText input, MailItem item) {
		this.menuListener = menuListener;
		this.input = input;
		this.item = item;
	}

	public final void onClick(DialogInterface dialog, int which) {
		InputUtils.hideKeyboard(input, Tab1.instance);
		String val = input.getText().toString();
		if (StringUtils.isBlank(val)) {
			MailActivity.showToast("举报内容不能为空,且不能输入纯空格");
		} else {
			// senderId is the value that NicknameRunnable stored in the menu listener.
			new ServerConnector(AppUtils.typeCode6, String.valueOf(item.getId()), val,
					menuListener.senderId, item.getName()).connect();
		}
	}
}
