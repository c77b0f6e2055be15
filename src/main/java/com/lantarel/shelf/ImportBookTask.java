/*
 * Runs the import step for a book before it is opened. It is followed by CollectedHandler's open,
 * driven by message code 5.
 */
package com.lantarel.shelf;

import android.os.Bundle;
import android.os.Message;

import com.dralafen.ChapterFile;

import java.io.File;

/**
 * Saves chapter offsets and resets the book's ekdType to 0, then posts message 5. CollectedHandler
 * then opens the book with ekdType 0.
 */
final class ImportBookTask implements Runnable {

    private final File bookFile;

    private final String bookId;

    private CollectedBookList bookList;

    ImportBookTask(final CollectedBookList pBookList, final File bFile, final String bkId) {
        bookList = pBookList;
        bookFile = bFile;
        bookId = bkId;
    }

    public final void run() {
        // Offsets are saved and the type is reset before the message is built, so the handler
        // opens the book only after both database writes are done.
        ChapterFile.saveOffsetsToDb(bookFile, bookId, bookList.context);
        bookList.bookDb.resetEkdType(bookId);

        Message message = new Message();
        message.what = 5;
        Bundle data = new Bundle();
        data.putInt("ekdType", 0);
        data.putString("bookId", bookId);
        // File is Serializable, so the file itself goes into the Bundle. The key names match the
        // ones CollectedHandler reads back.
        data.putSerializable("bookFile", bookFile);
        message.setData(data);
        bookList.messageHandler.sendMessage(message);
    }
}
