/*
 * Starts deleting a book after confirmation by showing an indeterminate, cancelable progress
 * dialog on Tab1.instance and running LoadBookTask on a new thread.
 */
package com.lantarel.shelf;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import java.io.File;

final class DeleteConfirmListener2 implements DialogInterface.OnClickListener {

    final BookActionClickListener holder;
    private final int position;
    private final File file;

    DeleteConfirmListener2(final BookActionClickListener holder, final int position,
            final File file) {
        super();
        this.holder = holder;
        this.position = position;
        this.file = file;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The dialog is stored in holder.bookList.progressDialog before the thread starts, so it
        // is already set when the task runs.
        holder.bookList.progressDialog = ProgressDialog.show(Tab1.instance, "删除中..", "删除中..请稍候....", true, true);
        new Thread(new LoadBookTask(this, position, file)).start();
    }
    
}
