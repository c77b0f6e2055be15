/*
 * Asks for confirmation before clearing entries not in the collection. A click shows a toast at
 * once, then an alert on the page's parent. Confirming is handled by DialogHideClickListener, and
 * cancelling only closes the alert.
 */
package com.lantarel.shelf;

import android.view.View;
import android.widget.Toast;

final class ClearUncollectedListener implements View.OnClickListener {
    final ShelfFrontPage page;

    @Override
    public final void onClick(View view) {
        // This toast appears on every click, before the user confirms or cancels.
        Toast.makeText(this.page.context, "清除未收藏记录", Toast.LENGTH_SHORT)
                .show();
        Tab1.createIconAlertBuilder(this.page.getParent(),
                android.R.drawable.ic_dialog_alert, "确认清除未收藏记录吗")
                .setPositiveButton("确定", new DialogHideClickListener(this))
                .setNegativeButton("取消", null)
                .show();
    }

    ClearUncollectedListener(final ShelfFrontPage page) {
        this.page = page;
    }
}
