package com.lantarel.shelf;

import android.content.DialogInterface;

/**
 * 更新书架界面处理类
 */
final class DismissRefreshListener implements DialogInterface.OnClickListener {

    private ShelfFramePage page;

    DismissRefreshListener(final ShelfFramePage pPage) {
        page = pPage;
    }

    /**
     * {@inheritDoc}
     */
    public final void onClick(final DialogInterface dialog, final int which) {
        // Any button wired to this listener exits the app; which is ignored.
        page.exitApp();
    }
}
