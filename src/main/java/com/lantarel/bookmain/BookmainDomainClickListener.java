/*
 * Handles a tap on an item in BookmainActivity. It opens MyDomainActivity for the user in the
 * passBooks row whose index equals the tapped view's id. When AppUtils.pending is false, it shows
 * the no-network toast instead.
 */
package com.lantarel.bookmain;

import android.content.Intent;
import android.view.View;

import com.lantarel.bookcity.MainActivity;
import com.lantarel.mydomain.MyDomainActivity;
import com.norvilor.AppUtils;

import java.util.HashMap;

final class BookmainDomainClickListener implements View.OnClickListener {

	private BookmainActivity activity;

	BookmainDomainClickListener(BookmainActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	public final void onClick(View view) {
		if(AppUtils.pending){
			Intent intent = new Intent(activity, MyDomainActivity.class);
			// The view id is used as the index into passBooks, so each tappable view's id must
			// equal its row position; the row's userid becomes the petid extra.
			intent.putExtra("petid", ((HashMap<String, String>) activity.passBooks.get(view.getId())).get("userid").toString());
			intent.putExtra("num", 1);
			activity.startTabActivity(intent, MainActivity.class, MyDomainActivity.class);
		}else{
			BookmainActivity.showNoNetworkToast();
		}
	}

}
