/*
 * Removes one row's task when its delete button is clicked, dropping it from the shared task list
 * and from the adapter's names.
 */
package com.lantarel.download;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

final class DeleteClickListener implements View.OnClickListener {
	private TaskAdapter adapter;
	private final int position;

	/**
	 * 
	 * @param adp  通过方法adp.activity可以返回相应的activity从而改变视图
	 * @param pos  按钮当前的位置
	 */
	DeleteClickListener(TaskAdapter adp, int pos) {
		adapter = adp;
		position = pos;
	}

	@Override
	public final void onClick(View view) {
		Log.v("test","del button");
		Managedownload.taskList.remove(position);
	    // Every row index after the removed one shifts, so the cached bar, button and text lists
	    // are emptied for getView to refill in the new order.
	    adapter.activity.deleteButtons = new ArrayList();
		adapter.activity.progressBars = new ArrayList();	
		Managedownload.downloadCountViews = new ArrayList();
		adapter.removeItem(position);
	}
}
