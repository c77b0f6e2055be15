/*
 * Opens a collected book when its row is tapped. The book id is read from the row's hidden
 * tv_bookid text, which CollectedBookAdapter.bindView fills in, and handed to
 * CollectedBookList.openCollectedBook.
 */
package com.lantarel.shelf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lantarel.R;

/**
 * 列表选择监听类
 */
final class BookItemClickListener implements AdapterView.OnItemClickListener {

    private CollectedBookList bookList;

    /**
     * 构造方法
     */
    BookItemClickListener(final CollectedBookList pBookList) {
        bookList = pBookList;
    }

    /**
     * {@inheritDoc}
     */
    public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        // 从LinearLayout布局里得到TextView
        TextView bookStr = (TextView) view.findViewById(R.id.tv_bookid);
        String bookStrText = bookStr.getText().toString();
        // A row whose id text is empty opens nothing.
        if (bookStrText != null && bookStrText.length() > 0) {
            CollectedBookList.openCollectedBook(bookList, bookStrText);
        }
    }
}
