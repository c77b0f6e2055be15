/*
 * Handles the update prompt's button. The click hands the stored context to
 * UpdateChecker.openDownloadPage and then ends the app through ShelfFramePage.exitApp. The context
 * and page are fixed when the listener is built.
 */
package com.lantarel.shelf;

import android.content.Context;
import android.content.DialogInterface;

import com.lantarel.advancedSettings.UpdateChecker;

final class ClearCacheListener implements DialogInterface.OnClickListener {

    private final Context context;

    private ShelfFramePage page;

    ClearCacheListener(final ShelfFramePage pPage, final Context pContext) {
        page = pPage;
        this.context = pContext;
    }

    /**
     * 更新 功能函数
     */
    public final void onClick(final DialogInterface dialog, final int whichButton) {
        // Opens the download page, then exits the app; whichButton is ignored.
        UpdateChecker.openDownloadPage(context);
        page.exitApp();
        return;
    }
}
