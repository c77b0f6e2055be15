/*
 * Makes a button act like the back key. The click sets the static ShelfFrontPage.resumed flag,
 * then sends a made-up BACK key-down event to the shared ShelfFramePage instance.
 */
package com.lantarel.shelf;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyClickListener implements View.OnClickListener {

    private CollectedBookList bookList;

    BackKeyClickListener(final CollectedBookList pBkList) {
        bookList = pBkList;
    }

    /**
     * 
     * DESCRIPTION:单击处理
     * 
     * @param view
     * 
     */
    public final void onClick(final View view) {
        // The flag is set before the key event is sent, so whatever runs during the back handling
        // already sees it as true.
        ShelfFrontPage.resumed = true;
        ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
