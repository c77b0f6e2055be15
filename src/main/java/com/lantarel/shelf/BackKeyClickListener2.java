/*
 * Makes a button in the chapter list act like the back key. Each click sends a made-up BACK
 * key-down event to ShelfFramePage.instance.onKeyDown; no other state is touched.
 */
package com.lantarel.shelf;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyClickListener2 implements View.OnClickListener {

    private ChapterList chapterList;

    BackKeyClickListener2(final ChapterList pChapterList) {
        chapterList = pChapterList;
    }

    /**
     * {@inheritDoc}
     */
    public final void onClick(final View view) {
        ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
