/*
 * Dialog click listener whose onClick ignores the dialog and the button index and takes no action.
 */
package com.lantarel.menu;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    private MenuDemoActivity activity;

    NoOpClickListener(MenuDemoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
