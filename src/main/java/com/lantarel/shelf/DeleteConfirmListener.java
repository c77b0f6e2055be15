/*
 * After deletion is confirmed, shows a progress dialog stored on the reader, then starts a
 * background thread running DeleteFilesRunnable with the chosen files.
 */
package com.lantarel.shelf;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import java.util.ArrayList;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

  private final ArrayList files;
  final DeleteClickListener owner;

  DeleteConfirmListener(DeleteClickListener owner, ArrayList files) {
    this.owner = owner;
    this.files = files;
  }

  public final void onClick(DialogInterface dialog, int which) {

    // The dialog is attached to Tab1.instance rather than the reader; the two true flags make it
    // indeterminate and cancelable.
    owner.owner.reader.progressDialog = ProgressDialog.show(Tab1.instance, "操作中..", "操作中..请稍后....", true, true);
    (new Thread(new DeleteFilesRunnable(this, files))).start();
  }
}
