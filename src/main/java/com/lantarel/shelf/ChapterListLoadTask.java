/*
 * Rewrites the chapter list's chapters with the given list and only then sends empty message 0 to
 * its handler, so the message goes out after the rewrite has finished.
 */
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

    public void run() {
        holder.owner.owner.chapterList.rewriteChapters(chapters);

        holder.owner.owner.chapterList.handler.sendEmptyMessage(0);

    }

}
