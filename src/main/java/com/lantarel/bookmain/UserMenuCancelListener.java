/*
 * Resets the shared BookData flags when the dialog it is attached to is cancelled:
 * connectionFinished becomes true and connecting false.
 */
package com.lantarel.bookmain;

import android.content.DialogInterface;

import com.lantarel.bookactions.BookData;

final class UserMenuCancelListener implements DialogInterface.OnCancelListener {
   private CommentDialogClickListener owner;

   UserMenuCancelListener(CommentDialogClickListener owner) {
      this.owner = owner;
   }

   public final void onCancel(DialogInterface dialog) {
   	  BookData.connectionFinished = true;
      BookData.connecting = false;
   }
}
