/*
 * Opens the report dialog for a reply. After the network check it takes the username, user id and
 * pid from the row's map in commentItems. It inflates comment_dialog on Tab1.instance with its
 * status text cleared, and wires Submit to ReportSubmitListener with those values and the text
 * field; Cancel only closes the dialog.
 */
package com.lantarel.bookmain;

import android.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantarel.R;
import com.lantarel.shelf.Tab1;
import com.norvilor.AppUtils;

final class ReportClickListener implements View.OnClickListener {

	private final int position;
	private CommentListAdapter adapter;

	ReportClickListener(CommentListAdapter adapter, int position) {
		
		this.adapter = adapter;
		this.position = position;
		
	}

	public final void onClick(View v) {
		if (!AppUtils.pending) {
			ParticularcommentActivity.showNoNetworkToast();
			return;
		}
		// All three keys must be present; toString on a missing one throws before the dialog
		// appears.
		adapter.current = adapter.activity.commentItems.get(position);
		final String userName = adapter.current.get("username").toString();
		final String userId = adapter.current.get("userid").toString();
		final String petId = adapter.current.get("pid").toString();
		Log.i("aone", "userid:" + userName);

		LayoutInflater inflater = LayoutInflater.from(Tab1.instance);
		// The layout is inflated with a null parent and attached only through setView.
		final View rp = inflater.inflate(R.layout.comment_dialog, null);
		final EditText report = (EditText) rp.findViewById(R.id.et_menu_comment);

		TextView desView = (TextView) rp.findViewById(R.id.logstatus_commentdlg_menu);
		desView.setText("");

		new AlertDialog.Builder(Tab1.instance).setIcon(android.R.drawable.ic_menu_info_details).setTitle("请输入举报内容")
				.setView(rp).setPositiveButton("提交", new ReportSubmitListener(this, report, petId, userId, userName))
				.setNegativeButton("取消", null).show();
	}

}
