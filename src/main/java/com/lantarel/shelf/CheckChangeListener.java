/*
 * Copies a chapter checkbox's state into the chapter list's chapters array, setting checked and
 * start on the entry that the row stands for.
 */
package com.lantarel.shelf;

import android.widget.CompoundButton;

final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    private ChapterListAdapter holder;
    private final int position;
    private final int index;

    CheckChangeListener(final ChapterListAdapter holder,
            final int position, final int index) {
        super();
        this.holder = holder;
        this.position = position;
        this.index = index;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The row maps to an entry by position + pageIndex * pageSize, read when the event fires,
        // e.g. row 3 on page 2 with 20 per page is entry 43; both branches store index in start.
        if (isChecked == true) {
            holder.chapterList.chapters[position
                    + holder.chapterList.pageIndex * holder.chapterList.pageSize].checked = true;
            holder.chapterList.chapters[position
                    + holder.chapterList.pageIndex * holder.chapterList.pageSize].start = index;
        } else {
            holder.chapterList.chapters[position
                    + holder.chapterList.pageIndex * holder.chapterList.pageSize].checked = false;
            holder.chapterList.chapters[position
                    + holder.chapterList.pageIndex * holder.chapterList.pageSize].start = index;
        }
    }

}
