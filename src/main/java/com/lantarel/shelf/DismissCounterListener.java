/*
 * Dialog button handler that adds one to the static Tab1.tabCounter. The same happens whichever
 * dialog or button triggers it.
 */
package com.lantarel.shelf;

import android.content.DialogInterface;

/**
 * INFO: 程序:电子书阅读器 DESCRIPTION：计数器加一
 * 
 */
final class DismissCounterListener implements DialogInterface.OnClickListener {

    private ShelfFramePage page;

    DismissCounterListener(final ShelfFramePage pPage) {
        page = pPage;
    }

    /**
     * 
     * INFO: DESCRIPTION:重写父类
     * 
     * @param dialog
     * @param which
     * 
     */
    public final void onClick(final DialogInterface dialog, final int which) {
        Tab1.tabCounter++;

    }
}
