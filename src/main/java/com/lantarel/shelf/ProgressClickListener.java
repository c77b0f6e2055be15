/*
 * Runs the chapter-list load work once the user confirms. It shows a progress dialog and starts
 * ChapterListLoadTask on a new thread, passing the list given at construction.
 */
package com.lantarel.shelf;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import java.util.ArrayList;

final class ProgressClickListener implements DialogInterface.OnClickListener {

    final DeleteChaptersClickListener owner;

    private final ArrayList bookList;

    ProgressClickListener(final DeleteChaptersClickListener dcListener, final ArrayList bkList) {
        this.owner = dcListener;
        this.bookList = bkList;
    }

    /**
     * {@inheritDoc}
     */
    public final void onClick(final DialogInterface dialog, final int which) {
        // The dialog is indeterminate and can be cancelled. It is stored on the chapter list
        // before the thread starts, so it exists by the time the task runs.
        owner.owner.chapterList.progressDialog = ProgressDialog.show(Tab1.instance, "操作中..",
                "操作中..请稍后....", true, true);
        final Runnable load = new ChapterListLoadTask(this, bookList);
        // The work runs off the UI thread; this click handler returns right after start().
        final Thread adThread = new Thread(load);
        adThread.start();
    }
}
