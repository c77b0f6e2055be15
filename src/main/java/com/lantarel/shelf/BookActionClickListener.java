/*
 * Handles the choice made in the book action menu. The chosen item's index selects the action:
 * open the book, list its chapters, read it, delete its bookmark, or delete the book. The two
 * delete actions open a second confirm dialog whose positive button hands off to
 * BookmarkDeleteListener or DeleteConfirmListener2. After every branch except the missing-file
 * chapter case, the menu dialog is dismissed.
 */
package com.lantarel.shelf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.lantarel.bookmain.BookmainActivity;
import com.lantarel.progression.SectionActivity;
import com.image.IntentKeys;

import java.io.File;

/**
 * 电子书单击处理类
 */
final class BookActionClickListener implements DialogInterface.OnClickListener {

    private final File bookFile;

    private final int bookId;

    final CollectedBookList bookList;

    /**
     * The id is kept as an int and turned into a String wherever the database or an intent extra
     * needs it.
     */
    BookActionClickListener(final CollectedBookList cbl, final int bookId, final File bookFile) {
        this.bookList = cbl;
        this.bookId = bookId;
        this.bookFile = bookFile;
    }

    /**
     * {@inheritDoc}
     */
    public final void onClick(final DialogInterface dialog, final int which) {
        // The index matches the menu's item order as passed in by BookItemLongClickListener.
        switch (which) {
        case 0:
            CollectedBookList.openCollectedBook(bookList, String.valueOf(bookId));
            break;
        case 1:
            // 如果bookFile不存在，就显示SectionActivity
            if (!bookFile.exists()) {
                String bookName = bookList.bookDb.getBookName(String.valueOf(bookId));
                Intent intent = new Intent(bookList, SectionActivity.class);

                intent.putExtra("bookid", String.valueOf(bookId));
                intent.putExtra(IntentKeys.bookNameKey, bookName);

                bookList.startTabActivity(intent, BookmainActivity.class, SectionActivity.class);
                // This return skips the dialog.dismiss() at the end of the method.
                return;
            }
            else {
                Intent intent = new Intent();

                intent.putExtra(IntentKeys.chapterFromActivityKey, CollectedBookList.class);
                // The File object itself goes in as a Serializable extra under the chapter
                // book-name key, not its name or path.
                intent.putExtra(IntentKeys.chapterBookNameKey, bookFile);
                intent.setClass(bookList.context, ChapterList.class);
                bookList.startTabActivity(intent, CollectedBookList.class, ChapterList.class);
            }
            break;

        case 2:
            Intent book = new Intent(bookList, BookmainActivity.class);
            book.putExtra(IntentKeys.bookNameKey, bookFile.getName());
            book.putExtra("bookid", String.valueOf(bookId));

            // The tab title bar is hidden before the reader activity starts.
            Tab1.instance.setTitleBarVisible(false);

            Log.v("city", "send bookid =" + bookId);

            bookList.startTabActivity(book, CollectedBookList.class, BookmainActivity.class);

            break;
        case 3:
            // 删除书签
            AlertDialog.Builder abuilder = Tab1.createIconAlertBuilder(Tab1.instance, android.R.drawable.ic_menu_info_details,
                    "確定要刪除书签吗");
            // Deleting only happens if the user confirms; "取消" has no listener and simply closes
            // the dialog.
            abuilder.setPositiveButton("确定", new BookmarkDeleteListener(this, bookId)).setNegativeButton(
                    "取消", null).show();
            break;
        case 4:
            // 删除小说
            AlertDialog.Builder builder = Tab1.createIconAlertBuilder(Tab1.instance, android.R.drawable.ic_menu_info_details,
                    "確定要刪除本书吗");
            builder.setPositiveButton("确定", new DeleteConfirmListener2(this, bookId, bookFile)).setNegativeButton(
                    "取消", null).show();
            break;
        default:
            break;
        }

        // Closes the menu dialog. For cases 3 and 4 this runs after the confirm dialog is shown,
        // so only the confirm dialog stays on screen.
        dialog.dismiss();
    }
}
