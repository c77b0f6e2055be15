/*
 * Moves the chapter list forward one page. It updates the page label, the buttons and the page
 * contents from the shared pageIndex.
 */
package com.lantarel.shelf;

import android.view.View;

final class NextPageClickListener implements View.OnClickListener {

    private ChapterList chapterList;

    NextPageClickListener(final ChapterList list) {
        chapterList = list;
    }

    public final void onClick(final View view) {
        // pageIndex counts from zero while the label counts from one. For example, going from
        // index 1 with 5 pages shows "3/5".
        chapterList.pageIndex++;

        chapterList.pageNumText.setText((chapterList.pageIndex + 1) + "/" + chapterList.pageCount);

        chapterList.updateButtons();
        // The reload uses the current sort order and onlyContent filter, so paging keeps the
        // active view settings.
        chapterList.reloadPage(chapterList.pageIndex, chapterList.descending, chapterList.onlyContent);
        chapterList.adapter.notifyDataSetChanged();
    }
}
