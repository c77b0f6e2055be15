/*
 * Flips the chapter list between ascending and descending order. It resets to the first page and
 * runs a new query, whose cursor is stored and bound.
 */
package com.lantarel.shelf;

import android.view.View;

final class SortToggleClickListener implements View.OnClickListener {

    private ChapterList chapterList;

    SortToggleClickListener(final ChapterList list) {
        chapterList = list;
    }

    /**
     * {@inheritDoc}
     */
    public final void onClick(final View view) {
        chapterList.descending = !chapterList.descending;

        // The label text is picked from the order just set.
        if (chapterList.descending) {
            chapterList.rightStatusText.setText("正序排列");
        }
        else {
            chapterList.rightStatusText.setText("逆序排列");
        }
        // Paging restarts at index 0, so the label always reads "1/N" after a toggle. For example,
        // it shows "1/7" with 7 pages.
        chapterList.pageIndex = 0;
        chapterList.pageNumText.setText((chapterList.pageIndex + 1) + "/" + chapterList.pageCount);

        chapterList.pageChecked = false;

        chapterList.updateButtons();
        // Unlike the next and previous buttons, which call reloadPage, this stores a new
        // pageCursor from queryPage and binds it.
        chapterList.pageCursor = chapterList.queryPage(chapterList.pageIndex, chapterList.descending, chapterList.onlyContent);
        chapterList.bindCursor(chapterList.pageCursor);
        chapterList.adapter.notifyDataSetChanged();
    }
}
