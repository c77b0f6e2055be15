/*
 * Asks for confirmation before clearing history. A click shows an alert built by
 * Tab1.createIconAlertBuilder on the page's parent. Confirming hands this listener to
 * ConfirmClickListener, and cancelling only closes the alert.
 */
package com.lantarel.shelf;

import android.view.View;

final class ClearHistoryListener implements View.OnClickListener {
    final ShelfFrontPage page;

    @Override
    public final void onClick(View view) {
        // The alert is built on the page's parent, not the page itself.
        Tab1.createIconAlertBuilder(this.page.getParent(),
                android.R.drawable.ic_dialog_alert, "确认清除历史记录吗")
                .setPositiveButton("确定", new ConfirmClickListener(this))
                .setNegativeButton("取消", null)
                .show();
    }

    ClearHistoryListener(final ShelfFrontPage page) {
        this.page = page;
    }
}
