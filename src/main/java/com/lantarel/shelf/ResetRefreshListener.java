/*
 * Dialog button handler that clears BaseActivity's history and then ends the app through
 * ShelfFramePage.exitApp; the dialog and button index are not used.
 */
package com.lantarel.shelf;

import android.content.DialogInterface;

import com.lantarel.menu.BaseActivity;

final class ResetRefreshListener implements DialogInterface.OnClickListener {

    private ShelfFramePage page;

    ResetRefreshListener(final ShelfFramePage pPage) {
        page = pPage;
    }

    /**
     * {@inheritDoc}
     */
    public final void onClick(final DialogInterface dialog, final int which) {
        // History is cleared first, then the app exits.
        BaseActivity.resetHistory();
        page.exitApp();
    }
}
