/*
 * Dialog button handler that adds one to the static Tab1.tabCounter on any press; nothing else is
 * done.
 */
package com.lantarel.shelf;

import android.content.DialogInterface;

/**
 * 程序:电子书阅读器 DESCRIPTION：计数器加一
 * 
 */
final class ResumeCounterListener implements DialogInterface.OnClickListener {

    private ShelfFramePage page;

    ResumeCounterListener(final ShelfFramePage pPage) {
        page = pPage;
    }

    /**
     * 
     * DESCRIPTION:事件处理
     * 
     * @param dialog
     * @param which
     * 
     */
    public final void onClick(final DialogInterface dialog, final int which) {
        Tab1.tabCounter++;
    }
}
