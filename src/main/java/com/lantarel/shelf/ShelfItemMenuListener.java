/*
 * Acts on the chosen entry of a book's menu: 0 opens it for reading, 1 moves it from recent
 * browsing into the collection, 2 opens its detail page, and 3 asks before deleting the local
 * file. The book id is the position as text throughout, e.g. 42 becomes "42".
 */
package com.lantarel.shelf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;

import com.lantarel.bookmain.BookmainActivity;
import com.lantarel.sync.SyncMarker;
import com.image.TimeUtils;

import java.io.File;

final class ShelfItemMenuListener implements DialogInterface.OnClickListener {

    final ShelfFrontPage page;
    private final File file;
    private final int position;
    private final int type;

    ShelfItemMenuListener(final ShelfFrontPage page, final File file,
            final int position, final int type) {
        super();
        this.page = page;
        this.file = file;
        this.position = position;
        this.type = type;
    }

    public void onClick(DialogInterface dialog, int item) {
        switch (item) {
        case 0:
            page.gotoRead(file, new StringBuilder().append(position).toString(), type);
            break;
        // The recent record is read before it is deleted, since its cursor is what gets copied
        // into the collection store.
        case 1:
            // 加入书架
            Cursor cursor = page.recentStore.queryById(new StringBuilder().append(position).toString());

            // 将这条最近浏览的记录加入到收藏的表中
            page.collectStore.insertFromCursor(cursor);

            // 从最近浏览的表中删除本条记录

            page.recentStore.deleteById(position);

            // After the move, the shelf page is restarted with the title bar shown, the book is
            // collected through Tab1 and marked for sync with the current time in milliseconds.
            Intent collectIntent = new Intent(page.context, ShelfFrontPage.class);
            Tab1.instance.setTitleBarVisible(true);
            page.startTabActivity(collectIntent, ShelfFrontPage.class, ShelfFrontPage.class);

            Tab1.instance.collectBook(page.context, "" + position);


            SyncMarker.markChapter(page, position, new StringBuilder().append(TimeUtils.getTimestampMillis()).toString());

            break;
        case 2: {
            Intent innerIntent = new Intent(page.context, BookmainActivity.class);
            innerIntent.putExtra("bookid", new StringBuilder().append(position).toString());

            // The detail page runs with the title bar hidden, and the id goes in the "bookid"
            // extra.
            Tab1.instance.setTitleBarVisible(false);
            page.startTabActivity(innerIntent, ShelfFrontPage.class, BookmainActivity.class);
            break;
        }

        case 3: { // 删除本地书

            // Deletion starts only from the 确定 button through DeleteFileConfirmListener; 取消 has no
            // listener and just closes the alert.
            Tab1.createIconAlertBuilder(Tab1.instance, android.R.drawable.ic_dialog_alert, "确定要刪除本书吗")
                    .setPositiveButton("确定", new DeleteFileConfirmListener(this, type, position, file))
                    .setNegativeButton("取消", null).show();

            break;
        }
        default:
            break;
        }
    }

}
