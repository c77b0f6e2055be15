/*
 * When the follow progress dialog is cancelled, marks the connection finished and clears
 * connecting, so the follow result handlers skip their toasts when the reply arrives.
 */
package com.lantarel.forum;

import android.content.DialogInterface;

import com.lantarel.bookactions.BookData;

/**
 * 关注请求进度的取消.
 *
 */
final class ProgressCancelListener implements DialogInterface.OnCancelListener{

	ProgressCancelListener(FollowClickListener holder){
		this.holder = holder;
	}

	private FollowClickListener holder;
	public void onCancel(DialogInterface dialog) {
		BookData.connectionFinished = true;
		BookData.connecting = false;
	}

};
