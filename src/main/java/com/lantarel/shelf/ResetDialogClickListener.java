package com.lantarel.shelf;

import android.content.DialogInterface;
import android.util.Log;

import com.lantarel.menu.BaseActivity;

final class ResetDialogClickListener implements DialogInterface.OnClickListener {

    private Tab1 tab;

    ResetDialogClickListener(final Tab1 tab) {
        this.tab = tab;
    }

    /**
     * Clears the stored history, then reloads the shelf through the static ShelfFramePage.page
     * instance.
     */
    public void onClick(DialogInterface dialog, int which) {

        BaseActivity.resetHistory();
        Log.d("uuu", "oooooopreGroupActName");
        ShelfFramePage.page.loadShelfData();
    }
}
