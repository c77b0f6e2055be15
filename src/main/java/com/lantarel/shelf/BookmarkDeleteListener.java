/*
 * Deletes the bookmark of the book whose id is the given position, then reloads the shelf list and
 * tells SyncMarker. A missing bookmark table is created and reported as having nothing to delete.
 */
package com.lantarel.shelf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

import com.lantarel.sync.SyncMarker;
import com.db.BookmarkDb;

final class BookmarkDeleteListener implements DialogInterface.OnClickListener {

    private BookActionClickListener holder;
    private final int position;
    
    BookmarkDeleteListener(final BookActionClickListener holder, final int position) {
        super();
        this.holder = holder;
        this.position = position;
    }

    public void onClick(DialogInterface dialog, int which) {
        BookmarkDb bkmk = new BookmarkDb(holder.bookList, 3);
        if (!bkmk.hasTable()) {
            bkmk.createTable();
            Toast.makeText(holder.bookList.context, "没有书签可以删除",
                    Toast.LENGTH_SHORT).show();
        } else {

            // The id is the position as text, e.g. 42 becomes "42"; the returned count is not
            // read, so the success toast and the refresh follow every delete call.
            bkmk.deleteBookmark(new StringBuilder()
                    .append(position).toString());

            Toast.makeText(holder.bookList.context, "删除成功",
                    Toast.LENGTH_SHORT).show();

            // Reloads all of ekdBook ordered by its second column and binds it as a single list
            // with no groups.
            Cursor cursor = holder.bookList.bookDb.rawQuery2("select * from ekdBook  order by 2", null);
            holder.bookList.bindBookList(cursor, null, null);
            
            SyncMarker.deleteBook(holder.bookList, position, false);
        }
    }

}
