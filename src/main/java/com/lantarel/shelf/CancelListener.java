/*
 * When a dialog is cancelled, sets the shared BookData.connectionFinished flag and then sends a
 * synthetic back-key press to the ShelfFramePage instance.
 */
package com.lantarel.shelf;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lantarel.bookactions.BookData;

final class CancelListener implements DialogInterface.OnCancelListener {

  private MenuItemClickListener owner;

  CancelListener(MenuItemClickListener owner) {
    this.owner = owner;
  }

  public final void onCancel(DialogInterface dialog) {

    // The flag is set first, so code reached through the back press in this same call already sees
    // it as true.
    BookData.connectionFinished = true;
    ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

  }
}
