/*
 * Advances the in-reader chapter list by one page: increments pageIndex, updates the label and
 * buttons, then reloads that page and refreshes the adapter.
 */
package com.lantarel.shelf;

import android.view.View;

final class NextPageClickListener2 implements View.OnClickListener {

  private ChapterListInRead reader;

  NextPageClickListener2(ChapterListInRead reader) {
    this.reader = reader;
  }

  public final void onClick(View v) {

    reader.pageIndex = reader.pageIndex + 1;
    reader.pageNumText.setText((reader.pageIndex + 1) + "/" + reader.pageCount);
    reader.updateButtons();
    reader.reloadPage(reader.pageIndex, reader.descending, reader.onlyContent);
    reader.adapter.notifyDataSetChanged();
  }
}
