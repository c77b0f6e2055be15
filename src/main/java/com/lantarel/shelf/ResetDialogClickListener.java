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
     * Clears the stored history, then exits the app through the static ShelfFramePage.instance.
     */
    public void onClick(DialogInterface dialog, int which) {

        BaseActivity.resetHistory();
        Log.d("uuu", "oooooopreGroupActName");
        ShelfFramePage.instance.exitApp();
    }
}
