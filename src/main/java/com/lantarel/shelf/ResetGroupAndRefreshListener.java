/*
 * Dialog button handler that clears BaseActivity's history, writes a debug log line and ends the
 * app through the shelf page, whichever button was pressed.
 */
package com.lantarel.shelf;

import android.content.DialogInterface;
import android.util.Log;

import com.lantarel.menu.BaseActivity;

final class ResetGroupAndRefreshListener implements DialogInterface.OnClickListener {

    private ShelfFramePage page;

    ResetGroupAndRefreshListener(final ShelfFramePage pPage) {
        page = pPage;
    }

    /**
     * {@inheritDoc}
     */
    public final void onClick(final DialogInterface dialog, final int which) {

        // History is reset before the app exits.
        BaseActivity.resetHistory();
        Log.d("uuu", "oooooopreGroupActName");
        page.exitApp();
    }
}
