/*
 * Deletes a shelf book once confirmed. Depending on mode, it drops the chapter table and removes
 * the entry from the collection or recent store. It then deletes the bookmark with that index in
 * every mode, removes the file if it exists and reopens ShelfFrontPage.
 */
package com.lantarel.shelf;

import android.content.DialogInterface;
import android.content.Intent;

import com.db.BookmarkDb;
import com.db.ChapterDb;

import java.io.File;

final class DeleteFileConfirmListener implements DialogInterface.OnClickListener {

  private final int mode;
  private final int chapterIndex;
  private final File file;
  private ShelfItemMenuListener owner;

  DeleteFileConfirmListener(ShelfItemMenuListener shlefItemMenu, int mode, int chapterIndex, File file) {
    owner = shlefItemMenu;
    this.mode = mode;
    this.chapterIndex = chapterIndex;
    this.file = file;
  }

  public final void onClick(DialogInterface dialog, int which) {

    // Mode 2 skips the table drop and store removal, so only the bookmark and file go; mode 0
    // removes from collectStore, mode 1 from recentStore.
    if (mode != 2) {
      new ChapterDb(owner.page.context, chapterIndex).dropTable();
      if (mode == 0) {
        owner.page.collectStore.deleteById(chapterIndex);
      } else if (mode == 1) { // delete from read list
        owner.page.recentStore.deleteById(chapterIndex);
      }
    }

    // The bookmark key is the decimal string of the index, so 42 becomes "42".
    new BookmarkDb(owner.page, 3).deleteBookmark(new StringBuilder().append(chapterIndex).toString());
    if (file.exists()) file.delete();
    Intent intent = new Intent(owner.page, ShelfFrontPage.class);
    owner.page.startTabActivity(intent, ShelfFrontPage.class, ShelfFrontPage.class);
  }
}
