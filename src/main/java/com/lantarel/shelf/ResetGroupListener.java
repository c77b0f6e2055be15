package com.lantarel.shelf;

import android.content.DialogInterface;
import android.util.Log;

import com.lantarel.menu.BaseActivity;

/**
 * INFO: 程序:电子书阅读器 DESCRIPTION：重置组
 */
final class ResetGroupListener implements DialogInterface.OnClickListener {

    private ShelfFramePage page;

    ResetGroupListener(final ShelfFramePage pPage) {
        page = pPage;
    }

    /**
     * INFO: DESCRIPTION:单击处理
     * 
     * @param dialog
     * @param which
     */
    public final void onClick(final DialogInterface dialog, final int which) {
        // History is reset before the app exits.
        BaseActivity.resetHistory();
        Log.d("uuu", "oooooopreGroupActName");
        page.exitApp();
    }
}
