/*
 * Deletes the id range from startId to endId with its file through the page, then posts message 4
 * to page.refreshHandler.
 */
package com.lantarel.shelf;

import android.os.Message;

import java.io.File;

final class DeleteFileTask implements Runnable {

    private DeleteProgressListener owner;
    private final int startId;
    private final int endId;
    private final File file;
    
    DeleteFileTask(final DeleteProgressListener owner, final int startId, final int endId, final File file) {
        super();
        this.owner = owner;
        this.startId = startId;
        this.endId = endId;
        this.file = file;
    }

    public void run() {
        // The message is built and sent only after deleteBook returns, so the handler hears of the
        // delete once it is done.
        owner.holder.page.deleteBook(startId, endId, file);
        Message msg = new Message();
        msg.what = 4;
        owner.holder.page.refreshHandler.sendMessage(msg);
    }

}
