/*
 * Removes one book's bookmark after the user confirms, for menu types 0 and 1 only; any other type
 * makes the click do nothing. Whether a bookmark was removed is judged by the count deleteBookmark
 * returns.
 */
package com.lantarel.shelf;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lantarel.sync.SyncMarker;
import com.db.BookmarkDb;

final class BookmarkRemoveListener implements DialogInterface.OnClickListener {

    private ShelfItemDialogListener holder;
    private final int type;
    private final int position;

    BookmarkRemoveListener(final ShelfItemDialogListener holder,
            final int type, final int position) {
        super();
        this.holder = holder;
        this.type = type;
        this.position = position;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (type == 0 || type == 1) {
            BookmarkDb bkmk = new BookmarkDb(holder.page, 3);
            if (!bkmk.hasTable()) {
                bkmk.createTable();
                Toast.makeText(holder.page.context, "没有书签可以删除",
                        Toast.LENGTH_SHORT).show();
            } else {


                // The bookmark key is the position as text, e.g. 7 becomes "7".
                long result = bkmk.deleteBookmark(new StringBuilder()
                        .append(position).toString());
                // Only a count above zero is treated as removed and passed on to SyncMarker; zero
                // rows gives the same nothing-to-delete toast as a missing table.
                if (result > 0) {
                    Toast.makeText(holder.page.context, "书签删除成功",
                            Toast.LENGTH_SHORT).show();
                    SyncMarker.deleteBook(holder.page, position, false);
                } else {
                    Toast.makeText(holder.page.context, "没有书签可以删除",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
