/*
 * Submits a report on a long-pressed leave word. Blank text gets a toast. Otherwise the entry
 * found by the pressed view's id supplies the message id, author id and author name, which are
 * sent with type code 5.
 */
package com.lantarel.mydomain;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.lantarel.shelf.Tab1;
import com.image.InputUtils;
import com.image.StringUtils;
import com.norvilor.AppUtils;
import com.norvilor.ServerConnector;

import java.util.HashMap;

// 举报被长按的留言
final class ReportSubmitListener implements DialogInterface.OnClickListener {
	private final MyDomainMenuListener menuListener;
	private final EditText input;
	private final View anchorView;

	ReportSubmitListener(MyDomainMenuListener menuListener, EditText input, View anchorView) {
		this.menuListener = menuListener;
		this.input = input;
		this.anchorView = anchorView;
	}

	public final void onClick(DialogInterface dialog, int which) {
		InputUtils.hideKeyboard(input, Tab1.instance);
		String val = input.getText().toString();
		if (StringUtils.isBlank(val)) {
			MyDomainActivity.showToast("举报内容不能为空,且不能输入纯空格");
		} else {
			// The view id is the row's index in leaveWordItems, as in FollowRequestRunnable and
			// UserMenuLongClickListener. Each entry must hold messid, messuserid and messusername,
			// or toString throws.
			HashMap item = (HashMap) menuListener.holder.activity.leaveWordItems.get(anchorView.getId());
			new ServerConnector(AppUtils.typeCode5, item.get("messid").toString(), val,
					item.get("messuserid").toString(), item.get("messusername").toString()).connect();
		}
	}
}
