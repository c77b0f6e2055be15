/*
 * Submit handler of the report dialog. It hides the keyboard and rejects blank text with a toast.
 * Otherwise it passes typeCode4, the reply's pid, the text, the user id and the username to a
 * ServerConnector and calls connect.
 */
package com.lantarel.bookmain;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lantarel.shelf.Tab1;
import com.image.InputUtils;
import com.image.StringUtils;
import com.norvilor.AppUtils;
import com.norvilor.ServerConnector;

final class ReportSubmitListener implements DialogInterface.OnClickListener {

	private ReportClickListener reportClick;
	private final EditText input;
	private final String petId;
	private final String userName;
	private final String userId;

	ReportSubmitListener(ReportClickListener reportClick, EditText input,
			String petId, String userId, String userName) {
		this.reportClick = reportClick;
		this.input = input;
		this.petId = petId;
		this.userId = userId;
		this.userName = userName;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The keyboard is hidden before validation, so it closes even when the text is rejected.
		InputUtils.hideKeyboard(input, Tab1.instance);
		String content = input.getText().toString();
		// AlertDialog dismisses itself on a positive-button click, so rejected text is lost and
		// the user must reopen the dialog.
		if (StringUtils.isBlank(content)) {
			ParticularcommentActivity
					.showToast4("举报内容不能为空,且不能输入纯空格");
			return;
		}

		// The constructor gets petId before content, and userId before userName; the receiving
		// side depends on this order.
		ServerConnector reportConnector = new ServerConnector(
				AppUtils.typeCode4, petId, content, userId, userName);
		reportConnector.connect();
	}

}
