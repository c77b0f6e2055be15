/*
 * Deletes a collected book and returns the updated shelf to the UI through message code 4. The
 * CollectedBookList is reached through the owning DeleteConfirmListener2's holder.
 */
package com.lantarel.shelf;

import android.database.Cursor;
import android.os.Message;

import java.io.File;

final class LoadBookTask implements Runnable {

    private final File bookFile;

    private final int bookId;

    private DeleteConfirmListener2 owner;

    LoadBookTask(final DeleteConfirmListener2 owner, final int bookId, final File bookFile) {
        this.owner = owner;
        this.bookId = bookId;
        this.bookFile = bookFile;
    }

    public final void run() {
        Cursor cursor = CollectedBookList.deleteCollectedBook(owner.holder.bookList, bookId, bookFile);
        // The new cursor is stored before the message is sent, because CollectedHandler rebinds
        // the list from extraCursor when code 4 arrives.
        owner.holder.bookList.extraCursor = cursor;
        Message message = new Message();
        message.what = 4;

        owner.holder.bookList.messageHandler.sendMessage(message);
    }
}
