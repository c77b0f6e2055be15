/*
 * Runs on the UI thread after a list page has loaded. For what 0 it sets the label to current page
 * over page count, such as 2/5, and reattaches the adapter so the list redraws. Any message also
 * closes the shared progress dialog.
 */
package com.lantarel.forum;

import android.os.Handler;
import android.os.Message;

import com.lantarel.bookactions.BookData;

/**
 * 帖子列表加载完成后刷新页码和列表.
 *
 */
final class ForumPageHandler extends Handler{

	private ForumAcitvity activity;

	ForumPageHandler(ForumAcitvity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg){
		if (msg.what == 0){
			activity.pageNumText.setText(new StringBuilder(String.valueOf(activity.currentPage))
					.append("/").append(activity.pageCount).toString());
			activity.forumList.setAdapter(activity.adapter);
		}
		if (BookData.connectDialog != null && BookData.connectDialog.isShowing()){
			BookData.connectDialog.dismiss();
			BookData.connectionFinished = true;
		}
	}
}
