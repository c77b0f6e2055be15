/*
 * Reacts to a dialog being cancelled by setting the shared static BookData flags, with
 * connectionFinished set to true and connecting set to false, and changes no view or page.
 */
package com.lantarel.forum;

import android.content.DialogInterface;

import com.lantarel.bookactions.BookData;

/**
 * 对话框取消时的监听事件
 * 
 */
final class ContentCancelListener2 implements DialogInterface.OnCancelListener {
	
	private ForumContentActivity contentActivity;
	
	/**
	 * 构造方法
	 * @param activity Activity
	 */
	ContentCancelListener2(ForumContentActivity activity) {
		contentActivity = activity;
	}

	public final void onCancel(DialogInterface paramDialogInterface) {
		BookData.connectionFinished = true;
		BookData.connecting = false;
	}
}
