/*
 * Receives messages from the shelf's worker tasks and does the follow-up list work on the
 * Handler's thread. Message 5, sent by ImportBookTask, carries the ekdType, file and id in a
 * Bundle; it opens the book and then closes the loading dialog. Message 4 rebinds the list to the
 * cursor left in extraCursor. Any other code is ignored.
 */
package com.lantarel.shelf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;

final class CollectedHandler extends Handler {

    private CollectedBookList bookList;

    CollectedHandler(final CollectedBookList pBookList) {
        bookList = pBookList;
    }

    /**
     * {@inheritDoc}
     */
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
        case 5:
            Bundle data = msg.getData();
            // These keys must match the ones ImportBookTask writes.
            int ekdType = data.getInt("ekdType");
            File bookFile = (File) data.getSerializable("bookFile");
            String bkId = data.getString("bookId");
            bookList.openBook(ekdType, bookFile, bkId);

            // The loading dialog may already be gone or never shown, so it is only dismissed while
            // it is showing.
            if (bookList.loadingDialog != null && bookList.loadingDialog.isShowing()) {
                bookList.loadingDialog.dismiss();
            }

            break;
        // Sent by LoadBookTask after extraCursor is set. The list is rebound to that cursor before
        // the delete progress dialog is closed.
        case 4:
            bookList.bindBookList(bookList.extraCursor, null, null);
            CollectedBookList.dismissProgressDialog(bookList);
            break;
        default:
            break;
        }
    }
}
