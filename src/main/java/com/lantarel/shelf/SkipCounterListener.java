/*
 * Dialog button handler that adds one to the static Tab1.tabCounter, whichever button was pressed.
 */
package com.lantarel.shelf;

import android.content.DialogInterface;

/**
 * INFO: 程序:电子书阅读器 DESCRIPTION：计数器加一
 */
final class SkipCounterListener implements DialogInterface.OnClickListener {

    private ShelfFramePage page;

    SkipCounterListener(final ShelfFramePage pPage) {
        page = pPage;
    }

    /**
     * INFO: DESCRIPTION:单击处理
     * 
     * @param dialog
     * @param which
     */
    public final void onClick(final DialogInterface dialog, final int which) {
        Tab1.tabCounter++;
    }
}
