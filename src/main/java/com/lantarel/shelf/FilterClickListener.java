/*
 * Applies the chapter list's filter toggle to the in-reader chapter list. It flips onlyContent,
 * updates the left label, returns to page one and rebuilds that page from a new query.
 */
package com.lantarel.shelf;

import android.view.View;

final class FilterClickListener implements View.OnClickListener {

  private ChapterListInRead reader;

  FilterClickListener(ChapterListInRead reader) {
    this.reader = reader;
  }

  public final void onClick(View v) {

    reader.onlyContent = !reader.onlyContent;
    if (reader.onlyContent)
      reader.leftStatusText.setText("查看全部");
    else
      reader.leftStatusText.setText("查看下载");

    // Page one is forced because the filtered set may have fewer pages than the current index.
    reader.pageIndex = 0;
    // The query must run before updateCount so the "1/N" label uses the new count.
    reader.pageCursor = reader.queryPage(reader.pageIndex, reader.descending, reader.onlyContent);
    reader.updateCount(reader.pageCursor);
    reader.pageNumText.setText((reader.pageIndex + 1) + "/" + reader.pageCount);
    reader.pageChecked = false;
    reader.updateButtons();
    reader.bindCursor(reader.pageCursor);
    reader.adapter.notifyDataSetChanged();
  }
}
