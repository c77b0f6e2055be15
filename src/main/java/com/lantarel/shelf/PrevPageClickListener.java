/*
 * Moves the chapter list back one page. It updates the page label, the buttons and the page
 * contents from the shared pageIndex.
 */
package com.lantarel.shelf;

import android.view.View;

final class PrevPageClickListener implements View.OnClickListener {

    private ChapterList chapterList;

    PrevPageClickListener(final ChapterList list) {
        chapterList = list;

    }

    public final void onClick(final View view) {
        // The index changes first, so the label, updateButtons and reloadPage all see the new
        // value. For example, going from index 2 with 5 pages shows "2/5".
        chapterList.pageIndex--;

        chapterList.pageNumText.setText((chapterList.pageIndex + 1) + "/" + chapterList.pageCount);

        chapterList.updateButtons();

        chapterList.reloadPage(chapterList.pageIndex, chapterList.descending, chapterList.onlyContent);

        chapterList.adapter.notifyDataSetChanged();
    }
}
