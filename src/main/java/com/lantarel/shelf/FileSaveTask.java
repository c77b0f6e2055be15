/*
 * Saves the chapter offsets of a book file to the database under the book's id, then posts message
 * 6 to page.refreshHandler with the file attached.
 */
package com.lantarel.shelf;

import android.os.Bundle;
import android.os.Message;

import com.dralafen.ChapterFile;
import com.image.IntentKeys;

import java.io.File;

final class FileSaveTask implements Runnable {

    private ShelfItemDialogListener holder;
    private final File file;
    private final int position;

    FileSaveTask(final ShelfItemDialogListener holder, final File file,
            final int position) {
        super();
        this.holder = holder;
        this.file = file;
        this.position = position;
    }

    public void run() {
        // The id is the position as text, e.g. 15 becomes "15".
        ChapterFile.saveOffsetsToDb(file, new StringBuilder().append(position)
                .toString(), holder.page.context);
        Message msg = new Message();
        Bundle bundle = new Bundle();
        // File is Serializable, so it travels in the bundle under chapterBookNameKey; the message
        // goes out only after saving returns.
        bundle.putSerializable(IntentKeys.chapterBookNameKey, file);
        msg.setData(bundle);
        msg.what = 6;
        holder.page.refreshHandler.sendMessage(msg);
    }

}
