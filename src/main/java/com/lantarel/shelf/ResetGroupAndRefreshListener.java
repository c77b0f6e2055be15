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

        // History is reset before the shelf reloads, so loadShelfData sees the cleared history.
        BaseActivity.resetHistory();
        Log.d("uuu", "oooooopreGroupActName");
        page.loadShelfData();
    }
}
