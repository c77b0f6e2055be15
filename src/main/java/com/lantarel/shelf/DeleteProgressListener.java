/*
 * On confirmation shows an indeterminate, cancelable progress dialog, keeps it in
 * page.pendingDialog and starts DeleteFileTask on a new thread with the id range and the file.
 */
package com.lantarel.shelf;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import java.io.File;

final class DeleteProgressListener implements DialogInterface.OnClickListener {

    /**
     * Package-visible so DeleteFileTask can reach the page through holder.
     */
    final ShelfItemDialogListener holder;
    private final int startId;
    private final int endId;
    private final File file;

    DeleteProgressListener(final ShelfItemDialogListener holder,
            final int startId, final int endId, final File file) {
        super();
        this.holder = holder;
        this.startId = startId;
        this.endId = endId;
        this.file = file;
    }

    public void onClick(DialogInterface dialog, int which) {
        holder.page.pendingDialog = ProgressDialog.show(Tab1.instance,
                "删除中..", "删除中..请稍候....", true, true);
        new Thread(new DeleteFileTask(this, startId, endId, file)).start();
    }

}
