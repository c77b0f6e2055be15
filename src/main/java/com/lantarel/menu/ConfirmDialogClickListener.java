package com.lantarel.menu;

import android.content.DialogInterface;

import com.zalratec.ReaderSettings;

// 设置阅读方式
final class ConfirmDialogClickListener implements DialogInterface.OnClickListener{
    private MenuDemoActivity activity;
    
    ConfirmDialogClickListener(MenuDemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cancel restores the interval backed up when the dialog opened and saves it. removeDialog(1) makes dialog 1 get rebuilt
        // the next time it is shown.
        ReaderSettings.autoSetIdx = ReaderSettings.autoSetIdxBackup;
        activity.prefsDemo.putInt(ReaderSettings.AUTO_SET_KEY, ReaderSettings.autoSetIdx);
        dialog.dismiss();
        activity.removeDialog(1);
    }
}
