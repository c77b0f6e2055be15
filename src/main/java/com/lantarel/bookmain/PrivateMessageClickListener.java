/*
 * Starts a private message to a reply's author. After the network check it refuses messages to
 * oneself by comparing the reply's user id with UserInfo.userEmail. It builds a LoginChecker when
 * the stored password equals "null1". Otherwise it opens InformationActivity with the author's
 * username and ClassC set to 1.
 */
package com.lantarel.bookmain;

import android.content.Intent;
import android.view.View;

import com.lantarel.bookactions.LoginChecker;
import com.lantarel.mydomain.InformationActivity;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.Tab1;
import com.norvilor.AppUtils;

final class PrivateMessageClickListener implements View.OnClickListener {

	private final int position;
	private CommentListAdapter adapter;

	PrivateMessageClickListener(CommentListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View v) {
		if (!AppUtils.pending) {
			ParticularcommentActivity.showNoNetworkToast();
			return;
		}

		// The self check runs first, so a self-message attempt gets this toast even when the
		// password value is "null1".
		if (adapter.activity.replies.get(position).equals(UserInfo.userEmail)) {
			ParticularcommentActivity.showToast4("不能给自己发私信");
		}

		else if (UserInfo.userPassword.toString().equals("null1")) {
			new LoginChecker(Tab1.instance);
		}

		else {
			// current must hold this row's map, because the username extra is read from it next.
			adapter.current = adapter.activity.commentItems.get(position);

			Intent intent = new Intent(adapter.activity, InformationActivity.class);
			intent.putExtra("messusername", adapter.current.get("username").toString());
			intent.putExtra("ClassC", 1);
			adapter.activity.startActivity(intent);

		}
	}

}
