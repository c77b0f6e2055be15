/*
 * Handles cancelling the book page's dialog by marking BookData.connectionFinished and then
 * sending a synthetic back-key press to ShelfFramePage.instance.
 */
package com.lantarel.bookmain;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lantarel.bookactions.BookData;
import com.lantarel.shelf.ShelfFramePage;

final class BookmainCancelListener implements DialogInterface.OnCancelListener {
   private BookmainActivity activity;

   BookmainCancelListener(BookmainActivity activity) {
      this.activity = activity;
   }

   public final void onCancel(DialogInterface dialog) {
      // The flag is set first, so the connection already counts as finished when the page is left.
      BookData.connectionFinished = true;
      // Leaves the page as if the back key had been pressed
      ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
   }
}
