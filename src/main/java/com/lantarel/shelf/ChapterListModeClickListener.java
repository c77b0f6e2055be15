/*
 * Switches the in-reader chapter list out of first-load mode and reattaches the adapter so rows
 * are rebuilt. It then installs listeners that return to the previous mode or delete the chosen
 * chapters.
 */
package com.lantarel.shelf;

import android.view.View;

final class ChapterListModeClickListener implements View.OnClickListener {

  final ChapterListInRead reader;

  ChapterListModeClickListener(ChapterListInRead reader) {
    this.reader = reader;
  }

  public final void onClick(View v) {

    reader.firstLoad = false;
    reader.adapter.notifyDataSetChanged();
    reader.chapterListView.setAdapter(reader.adapter);
    reader.prevListener = new ListModeResetListener(this);
    reader.nextListener = new DeleteClickListener(this);
    reader.adapter.notifyDataSetChanged();
  }
}
