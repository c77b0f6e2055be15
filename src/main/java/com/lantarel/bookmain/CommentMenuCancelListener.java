/*
 * Resets the shared BookData flags when the follow-request progress dialog is cancelled, so the
 * connection counts as finished and no longer connecting.
 */
package com.lantarel.bookmain;

import android.content.DialogInterface;

import com.lantarel.bookactions.BookData;

final class CommentMenuCancelListener implements DialogInterface.OnCancelListener {
   private CommentMenuClickListener owner;

   CommentMenuCancelListener(CommentMenuClickListener owner) {
      this.owner = owner;
   }

   public final void onCancel(DialogInterface dialog) {
      BookData.connectionFinished = true;
      BookData.connecting = false;
   }
}
