/*
 * Handles the delete button on a chapter list. It refuses while the current download task belongs
 * to this book and its status is not 4; otherwise it collects the selected chapters and asks for
 * confirmation before handing them to ProgressClickListener.
 */
package com.lantarel.shelf;

import android.view.View;
import android.widget.Toast;

import com.lantarel.download.BookTask;
import com.lantarel.download.Managedownload;

import java.util.ArrayList;

final class DeleteChaptersClickListener implements View.OnClickListener {
	final ChapterRefreshClickListener owner;
	/**
	 * Both toasts are built once in the constructor and shown again on each click.
	 */
	private Toast emptyToast;
	private Toast pendingToast;
	
	DeleteChaptersClickListener(ChapterRefreshClickListener owner) {
		this.owner = owner;
		emptyToast = Toast.makeText(owner.chapterList.context,
				"未选择任何章节", Toast.LENGTH_SHORT);
		pendingToast = Toast.makeText(owner.chapterList.context,
				"本书还有未完成的下载任务，请稍后进行删除操作",
				Toast.LENGTH_SHORT);
	}

	public final void onClick(View v) {
		final BookTask bookTask = Managedownload.currentTask;
		
		// A running download task for another book, or no task at all, does not block deletion.
		if (bookTask != null
				&& bookTask.getBookId().equals(owner.chapterList.bookIdText)
				&& bookTask.getStatus() != 4) {
			pendingToast.show();
		} else {
			// An empty list returned by bookDb for the chapters array means nothing is selected,
			// so only the empty-selection toast appears.
			ArrayList<Integer> selected = owner.chapterList.bookDb
					.fillOffsets(owner.chapterList.chapters);
			if (selected.size() == 0) {
				emptyToast.show();
			} else {
				// Deleting happens only on the positive button, through ProgressClickListener with
				// this listener and the selected list; the negative button just closes the dialog.
				Tab1
						.createIconAlertBuilder(
								owner.chapterList.getParent(),
								android.R.drawable.ic_menu_info_details,
								"确定删除吗？")
						.setPositiveButton("确定",
								new ProgressClickListener(this, selected))
						.setNegativeButton("取消", null).show();
			}
		}
	}
}
