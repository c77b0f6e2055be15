/*
 * Flips the in-reader chapter list's sort direction, updates the right label, returns to page one
 * and rebuilds that page from a new query.
 */
package com.lantarel.shelf;

import android.view.View;

final class SortOrderClickListener implements View.OnClickListener {

  private ChapterListInRead reader;

  SortOrderClickListener(ChapterListInRead reader) {
    this.reader = reader;
  }

  public final void onClick(View v) {

    reader.descending = !reader.descending;
    if (reader.descending)
      reader.rightStatusText.setText("正序排列");
    else
      reader.rightStatusText.setText("逆序排列");

    reader.pageIndex = 0;
    // Unlike the filter toggle, no updateCount call follows here, so the label shows the pageCount
    // already held.
    reader.pageNumText.setText((reader.pageIndex + 1) + "/" + reader.pageCount);
    reader.pageChecked = false;
    reader.updateButtons();
    reader.pageCursor = reader.queryPage(reader.pageIndex, reader.descending, reader.onlyContent);
    reader.bindCursor(reader.pageCursor);
    reader.adapter.notifyDataSetChanged();
  }
}
