/*
 * Submits a report on one leave-word message. It hides the keyboard and rejects blank text with a
 * toast; otherwise it sends the message id, the report text, the author id and the author name
 * through a ServerConnector of type typeCode5.
 */
package com.lantarel.mydomain;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lantarel.shelf.Tab1;
import com.norvilor.AppUtils;
import com.norvilor.ServerConnector;
import com.image.InputUtils;
import com.image.StringUtils;

import java.util.HashMap;

final class ReportSubmitListener2 implements DialogInterface.OnClickListener {
	private final EditText input;
	private final int position;
	private LeaveWordMenuListener leaveWordMenuListener;

	ReportSubmitListener2(LeaveWordMenuListener leaveWordMenuListener,EditText input,int position) {
		this.leaveWordMenuListener=leaveWordMenuListener;
		this.input = input;
		this.position = position;
	}

	public final void onClick(DialogInterface dialog, int whichxx) {

		InputUtils.hideKeyboard( input,Tab1.instance);
		String val = input.getText().toString();
		// Per the toast, text made only of spaces is rejected just like empty text.
		if(StringUtils.isBlank(val)) {
			LeaveWordActivity.showToast("举报内容不能为空,且不能输入纯空格");
		}else{
			// The position is resolved only at this point, so if messages changed after the dialog
			// opened, the report goes to whatever entry now sits at that index.
			new ServerConnector(AppUtils.typeCode5,((HashMap)leaveWordMenuListener.activity.messages.get(position)).get("messid").toString(),val,((HashMap)leaveWordMenuListener.activity.messages.get(position)).get("messuserid").toString(),((HashMap)leaveWordMenuListener.activity.messages.get(position)).get("messusername").toString()).connect();

		}
	}
}
