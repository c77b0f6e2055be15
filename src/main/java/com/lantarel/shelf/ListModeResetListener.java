/*
 * Returns the in-reader chapter list to first-load mode by setting firstLoad and reattaching the
 * adapter, undoing ChapterListModeClickListener's switch.
 */
package com.lantarel.shelf;

import android.util.Log;
import android.view.View;

final class ListModeResetListener implements View.OnClickListener {

  private ChapterListModeClickListener owner;

  ListModeResetListener(ChapterListModeClickListener owner) {
    this.owner = owner;
  }

  public final void onClick(View v) {

    Log.e("debug", "return");
    owner.reader.firstLoad = true;
    owner.reader.adapter.notifyDataSetChanged();
    owner.reader.chapterListView.setAdapter(owner.reader.adapter);
  }
}
