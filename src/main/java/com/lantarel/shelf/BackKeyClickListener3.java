/*
 * Turns a click into a synthetic back-key press sent to the shared ShelfFramePage instance, so
 * this view acts like the hardware back key.
 */
package com.lantarel.shelf;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyClickListener3 implements View.OnClickListener {

  private ChapterListInRead reader;

  BackKeyClickListener3(ChapterListInRead reader) {
    this.reader = reader;
  }

  public final void onClick(View v) {

    ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
  }
}
