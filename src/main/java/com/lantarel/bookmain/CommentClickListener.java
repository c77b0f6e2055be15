/*
 * Handles taps on comment rows by opening ParticularcommentActivity in the tab for that comment's
 * thread, or showing the no-network toast when AppUtils.pending is false.
 */
package com.lantarel.bookmain;

import android.content.Intent;
import android.view.View;

import com.norvilor.AppUtils;

import java.util.HashMap;

final class CommentClickListener implements View.OnClickListener {
	private BookmainActivity parent;

	CommentClickListener(BookmainActivity parent) {
		this.parent = parent;
	}

	public final void onClick(View view) 
	{
		if (AppUtils.pending) {
			Intent intent = new Intent(parent,
					ParticularcommentActivity.class);
			// The clicked view's id is used as the index into commentItems, and that entry's "tid"
			// value becomes the thread id extra.
			intent.putExtra("tid", ((HashMap) parent.commentItems
					.get(view.getId())).get("tid").toString());
			parent.startTabActivity(intent, BookmainActivity.class,
					ParticularcommentActivity.class);
		} else {
			BookmainActivity.showNoNetworkToast();
		}
	}
}
