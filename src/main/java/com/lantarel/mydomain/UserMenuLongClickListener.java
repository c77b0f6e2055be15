/*
 * On a long press of a leave-word row, shows a four-item menu labelled with the author's name.
 * MyDomainMenuListener receives this listener and the pressed view so it can act on the chosen
 * item.
 */
package com.lantarel.mydomain;

import android.app.AlertDialog;
import android.view.View;

import com.lantarel.shelf.Tab1;

import java.util.HashMap;

// 长按留言条目弹出菜单：进入地盘、关注、发私信、举报
final class UserMenuLongClickListener implements View.OnLongClickListener {
	final MyDomainActivity activity;

	UserMenuLongClickListener(MyDomainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View view) {
		String name = ((HashMap) activity.leaveWordItems.get(view.getId())).get("messusername").toString();
		String[] items = new String[] { "进入”" + name + "“的地盘", "关注”" + name + "“", "发私信", "举报" };
		new AlertDialog.Builder(Tab1.instance).setItems(items, new MyDomainMenuListener(this, view)).show();
		// Returning true consumes the long press.
		return true;
	}
}
