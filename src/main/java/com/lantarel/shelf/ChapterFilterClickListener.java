/*
 * Toggles the chapter list between showing all chapters and only downloaded content, then rebuilds
 * the first page from a fresh query. The toggle, page reset, query, count update, label, button
 * refresh and cursor binding run in that order on the shared ChapterList fields.
 */
package com.lantarel.shelf;

import android.view.View;

final class ChapterFilterClickListener implements View.OnClickListener {

  private ChapterList chapterList;

  ChapterFilterClickListener(ChapterList chapterList) {
    this.chapterList = chapterList;
  }

  public final void onClick(View v) {

    chapterList.onlyContent = !chapterList.onlyContent;
    if (chapterList.onlyContent)
      chapterList.leftStatusText.setText("查看全部");
    else
      chapterList.leftStatusText.setText("查看下载");

    // Any filter change returns to page one, because the old index may lie past the end of the
    // newly filtered set.
    chapterList.pageIndex = 0;
    // The query runs first so that updateCount can recompute pageCount from the new cursor
    // before the "1/N" label is written.
    chapterList.pageCursor = chapterList.queryPage(chapterList.pageIndex, chapterList.descending, chapterList.onlyContent);
    chapterList.updateCount(chapterList.pageCursor);
    chapterList.pageNumText.setText((chapterList.pageIndex + 1) + "/" + chapterList.pageCount);
    chapterList.pageChecked = false;
    chapterList.updateButtons();
    chapterList.bindCursor(chapterList.pageCursor);
    chapterList.adapter.notifyDataSetChanged();
  }
}
