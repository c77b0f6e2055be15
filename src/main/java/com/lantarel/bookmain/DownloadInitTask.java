/*
 * Prepares the chapter-download screen off the UI thread. It builds a BookTask template from the
 * intent's book name and id, fetches the chapter count, and caps chunkSize at that count. It then
 * opens a ChapterDb for the book, lets Downloadativity.buildTaskList fill the task list, and sends
 * message 1 so the handler shows the list.
 */
package com.lantarel.bookmain;

import android.util.Log;

import java.util.ArrayList;

import com.lantarel.download.BookTask;
import com.image.IntentKeys;
import com.net.BookLoader;
import com.db.ChapterDb;

final class DownloadInitTask implements Runnable {
   private Downloadativity activity;

   DownloadInitTask(Downloadativity activity) {
      this.activity = activity;
   }

   public final void run() {
      this.activity.taskTemplate = new BookTask();
      String bookName = this.activity.getIntent().getStringExtra(IntentKeys.bookNameKey);
      String bookId = this.activity.getIntent().getStringExtra(IntentKeys.bookIdAltKey);
      this.activity.taskTemplate.setSource(bookName);
      this.activity.taskTemplate.setBookId(bookId);
      this.activity.taskList = new ArrayList();
      this.activity.totalCount = BookLoader.fetchChapterCount(bookId);
      Log.v("debug", "allChpCnt = " + this.activity.totalCount);
      // A book shorter than one chunk uses its whole chapter count, e.g. totalCount 7 with
      // chunkSize 20 gives a record count of 7.
      if(this.activity.totalCount < this.activity.chunkSize) {
         this.activity.chunkSize = this.activity.totalCount;
      }

      this.activity.taskTemplate.setRecordCount(this.activity.chunkSize);
      // new Integer(bookId) parses the id and throws NumberFormatException if the id is null or
      // not a decimal integer.
      this.activity.downloadRecord = new ChapterDb(this.activity, new Integer(bookId));
      this.activity.downloadedIndexes = new ArrayList();
      Downloadativity.buildTaskList(this.activity);
      // The views are built by the handler on its own thread; this task only signals that the data
      // is ready.
      this.activity.handler.sendEmptyMessage(1);
   }
}
