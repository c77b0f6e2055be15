/*
 * Cancelling the publish progress dialog marks the shared connection as finished and closes the
 * publish screen.
 */
package com.lantarel.forum;

import android.content.DialogInterface;

import com.lantarel.bookactions.BookData;

/**
 * 发表进度对话框的取消事件.
 *
 */
final class PublishCancelListener implements DialogInterface.OnCancelListener{
	private PublishThemeActivity activity;
	
	PublishCancelListener(PublishThemeActivity activity){
		this.activity = activity;
	}
	
	public void onCancel(DialogInterface dialog) {
		BookData.connectionFinished = true;
		activity.finish();
	}
}
