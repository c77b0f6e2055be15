/*
 * Adds one to the static Tab1.tabCounter whenever the dialog button it is attached to is pressed.
 */
package com.lantarel.shelf;

import android.content.DialogInterface;

final class IncrementClickListener implements DialogInterface.OnClickListener {

    private Tab1 tab;

    IncrementClickListener(final Tab1 tab) {
        this.tab = tab;
    }

    public void onClick(DialogInterface dialog, int which) {
        Tab1.tabCounter++;
    }
}
