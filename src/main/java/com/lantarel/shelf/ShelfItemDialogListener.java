/*
 * Handles the long-press menu of a shelf book by item index. Reading goes to gotoRead; the
 * contents entry opens SectionActivity when the file is absent, builds the chapter index on a
 * FileSaveTask thread under a progress dialog when the file exists without a chapter table, and
 * otherwise opens ChapterList. Cover opens BookmainActivity with the title bar hidden, while
 * delete and bookmark first ask for confirmation through Tab1's alert builder.
 */
package com.lantarel.shelf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.lantarel.bookmain.BookmainActivity;
import com.lantarel.download.BookTask;
import com.lantarel.download.Managedownload;
import com.lantarel.progression.SectionActivity;
import com.db.ChapterDb;
import com.image.IntentKeys;

import java.io.File;

final class ShelfItemDialogListener implements DialogInterface.OnClickListener {
	/**
	 * page is package-visible, unlike the other fields, so FileSaveTask, DeleteProgressListener
	 * and BookmarkRemoveListener, which are given this listener, can reach the page.
	 */
	final ShelfFrontPage page;	
	private final File bookFile;
	private final int bookId, position;

	ShelfItemDialogListener(ShelfFrontPage page, File bookFile, int bookId, int position) {
		this.page = page;
		this.bookFile = bookFile;
		this.bookId = bookId;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int item) {
		switch (item) {
		case 0: // 阅读
			page.gotoRead(bookFile, bookId+"", position);
			break;
		case 1: // 目录
			if(!bookFile.exists()){
				String bookName = page.collectStore.getBookName(bookId+"");
				Intent intent = new Intent(page, SectionActivity.class);
				intent.putExtra("bookid", bookId+"");
				intent.putExtra(IntentKeys.bookNameKey, bookName);
				page.startTabActivity(intent,BookmainActivity.class, SectionActivity.class);
				return;
			}
			ChapterDb cDb = new ChapterDb(page.context,bookId);
			if (bookFile.exists() && (!cDb.tableExists())) {
				page.loadingDialog = ProgressDialog.show(Tab1.instance,
						"创建章节索引..", "操作中..请稍后....", true, true);
				// Both returns in this case skip the dialog.dismiss() at the end of the method;
				// loadingDialog is the field ShelfMessageHandler dismisses when it handles
				// messages 5 and 6.
				new Thread(new FileSaveTask(this, bookFile, bookId)).start();
				return;
			} else {
				Intent intent = new Intent();
				intent.putExtra(IntentKeys.chapterFromActivityKey,
						ShelfFrontPage.class);
				intent.putExtra(IntentKeys.chapterBookNameKey, bookFile);
				intent.setClass(page.context, ChapterList.class);
				page.startTabActivity(intent, ShelfFrontPage.class,
						ChapterList.class);
			}
			break;
		case 4: // 删除
			BookTask currTask = Managedownload.currentTask; // 正在进行的下载任务
			// 如果正有下载任务，且正在下载的任务就是此项
			if(currTask!=null){
				if (currTask != null
						&& currTask.getBookId().equals(bookId + "")) {
					// A download of this same book blocks deletion unless its status is 4; a
					// download of a different book never blocks it.
					if (currTask.getStatus() != 4) {
						Toast.makeText(page.context, "本书还有未完成的下载任务，请稍后进行删除操作",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}
			Tab1.createIconAlertBuilder(Tab1.instance,
					android.R.drawable.ic_dialog_alert, "确定要刪除本书吗")
					.setPositiveButton("确定",
							new DeleteProgressListener(this, position, bookId, bookFile))
					.setNegativeButton("取消", null).show();
			break;
		case 2: // 封面
			Intent intent = new Intent(page, BookmainActivity.class);
			intent.putExtra(IntentKeys.bookNameKey, bookFile.getName());
			intent.putExtra("bookid", bookId + "");
			Tab1.instance.setTitleBarVisible(false);
			Log.v("city", "send bookid =" + bookId);
			page.startTabActivity(intent, ShelfFrontPage.class,
					BookmainActivity.class);
			break;
		case 3: // 书签
			Tab1.createIconAlertBuilder(Tab1.instance,
					android.R.drawable.ic_dialog_alert, "确定要刪除书签吗")
					.setPositiveButton("确定",
							new BookmarkRemoveListener(this, position, bookId))
					.setNegativeButton("取消", null).show();
			break;
		}
		dialog.dismiss();
	}
}
