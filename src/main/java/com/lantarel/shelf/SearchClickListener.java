/*
 * Opens the search screen from the collected-books page. It passes a search-intent string, taken
 * from the SearchInfo given at construction or defaulting to "collectPage".
 */
package com.lantarel.shelf;

import android.content.Intent;
import android.view.View;

/**
 * 程序:电子书阅读器 DESCRIPTION：搜索单击处理类
 */
final class SearchClickListener implements View.OnClickListener {

    private CollectedBookList bookList;

    private final SearchInfo searchInfo;

    SearchClickListener(final CollectedBookList blist, final SearchInfo sinfo) {
        bookList = blist;
        searchInfo = sinfo;
    }

    /**
     * 
     * DESCRIPTION:单击处理
     * 
     * @param view
     * 
     */
    public final void onClick(final View view) {

        Intent i = new Intent(bookList, SearchbarActivity.class);
        if (searchInfo != null) {
            // The value given by SearchInfo replaces the page's default when a SearchInfo was
            // given.
            i.putExtra("searchIntent", searchInfo.getSearchIntent());
        }
        else {
            i.putExtra("searchIntent", "collectPage");
        }
        // Started from the parent activity with request code 0, so the result goes to the parent's
        // onActivityResult, not to this list.
        bookList.getParent().startActivityForResult(i, 0);

    }
}
