/*
 * Steps the chapter list back one page, updates the page label and buttons, reloads that page with
 * the current sort and content setting, and refreshes the adapter.
 */
package com.lantarel.shelf;

import android.view.View;

final class PreviousChapterClickListener implements View.OnClickListener {

    private ChapterListInRead list;
    
    PreviousChapterClickListener(final ChapterListInRead list) {
        super();
        this.list = list;
    }

    public void onClick(View v) {
        list.pageIndex--;
        // The label is one-based, e.g. pageIndex 1 of 5 pages shows "2/5".
        list.pageNumText.setText(new StringBuilder().append(list.pageIndex + 1).append("/").append(
                list.pageCount).toString());
        list.updateButtons();
        
        list.reloadPage(list.pageIndex, list.descending, list.onlyContent);
        list.adapter.notifyDataSetChanged();
	}

}
