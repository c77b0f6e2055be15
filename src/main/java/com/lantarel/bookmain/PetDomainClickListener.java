/*
 * Opens MyDomainActivity for a reply's author. The reply's user id from activity.replies goes in
 * the "petid" extra and "num" is set to 1. The page opens through the activity's tab routine with
 * ForumContentActivity as the first class.
 */
package com.lantarel.bookmain;

import android.content.Intent;
import android.view.View;

import com.lantarel.forum.ForumContentActivity;
import com.lantarel.mydomain.MyDomainActivity;

final class PetDomainClickListener implements View.OnClickListener {

	private final int position;
	private CommentListAdapter adapter;

	PetDomainClickListener(CommentListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View v) {

		adapter.current = adapter.activity.commentItems.get(position);

		Intent intent = new Intent(adapter.activity, MyDomainActivity.class);
		// replies and commentItems must share positions, because this row's id comes from replies.
		intent.putExtra("petid", adapter.activity.replies.get(position));
		intent.putExtra("num", 1);

		adapter.activity.startTabActivity(intent, ForumContentActivity.class, MyDomainActivity.class);
	}

}
