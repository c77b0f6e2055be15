package com.lantarel.shelf;

import java.util.ArrayList;

final class ChapterListLoadTask implements Runnable {

    private ProgressClickListener holder;
    private final ArrayList chapters;

    ChapterListLoadTask(final ProgressClickListener holder,
            final ArrayList chapters) {
        super();
        this.holder = holder;
        this.chapters = chapters;
    }

    /**
     * Updates the chapter list first, then sends empty message 0 to the list's handler.
     */
    public void run() {
        holder.owner.parent.chapterList.updateChapters(chapters);

        holder.owner.parent.chapterList.handler.sendEmptyMessage(0);

    }

}
