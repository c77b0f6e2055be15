/*
 * On long press of a passBooks row, shows a three-entry menu on Tab1.instance: enter the user's
 * domain, follow the user (both labelled with the row's usernickname), and send a private message.
 * The choice goes to FollowDialogClickListener along with the pressed view and the handler that
 * later receives the follow request's result.
 */
package com.lantarel.bookmain;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;

import com.lantarel.shelf.Tab1;

import java.util.HashMap;

final class BookmainLongClickListener2 implements View.OnLongClickListener {

	final BookmainActivity activity;
	private final Handler handler;

	BookmainLongClickListener2(BookmainActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@SuppressWarnings("unchecked")
	public final boolean onLongClick(View view) {
		// The order of these entries must match cases 0, 1 and 2 in
		// FollowDialogClickListener.onClick.
		String[] items = new String[] {
				"进入”" + ((HashMap<String, String>) activity.passBooks.get(view.getId())).get("usernickname").toString() + "“的地盘",
				"关注”" + ((HashMap<String, String>) activity.passBooks.get(view.getId())).get("usernickname").toString() + "“", 
				"发私信" };
		AlertDialog.Builder builder = Tab1.createAlertBuilder(Tab1.instance);
		builder.setItems(items, new FollowDialogClickListener(this, view, handler));

		builder.show();
		return true;
	}
}
