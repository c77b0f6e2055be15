/*
 * On a long press of a shelf row, reads the book id from the row and shows the book action menu.
 * The menu items come from ReaderConfig.bookMenuItems, and the user's choice goes to
 * BookActionClickListener together with the id and the book's .ekd file.
 */
package com.lantarel.shelf;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lantarel.R;
import com.image.ReaderConfig;
import com.zalneren.FileStorage;

import java.io.File;

/**
 * 列表长按监听类
 */
final class BookItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private CollectedBookList bookList;

    /**
     * 构造方法
     */
    BookItemLongClickListener(final CollectedBookList collectedBookList) {
        bookList = collectedBookList;
    }

    /**
     * {@inheritDoc}
     */
    public final boolean onItemLongClick(final AdapterView parent, final View view, final int position, final long id) {

        TextView bookStr = (TextView) view.findViewById(R.id.tv_bookid);
        String bookStrText = bookStr.getText().toString();

        if (bookStrText != null && bookStrText.length() > 0) {
            // new Integer throws NumberFormatException if the id text is not a plain decimal
            // integer.
            int bookId = new Integer(bookStrText).intValue();

            // The book file is named after its id, for example id 12 gives "12.ekd" in
            // "ekoudai/collect".
            File bookFile = FileStorage.getOrCreateFile(bookId + ".ekd", "ekoudai/collect");

            Log.v("debug", "bookId = " + bookId);

            // The dialog is built on the parent activity, not on the list activity itself.
            AlertDialog.Builder builderSingle = Tab1.createIconAlertBuilder(bookList.getParent(), R.drawable.bell_icon,
                    "电子书操作");

            final String[] menuArray = ReaderConfig.bookMenuItems;

            // 电子书操作对话框
            builderSingle.setItems(menuArray, new BookActionClickListener(bookList, bookId, bookFile)).show();
            // Returning true marks the long press as handled. Returning false, when the id text is
            // empty, lets normal click handling go on.
            return true;
        }

        return false;
    }
}
