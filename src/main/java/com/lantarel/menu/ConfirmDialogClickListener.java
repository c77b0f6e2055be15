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
        // Resets the mode to the default and saves it. removeDialog(1) makes dialog 1 get rebuilt
        // the next time it is shown.
        ReaderSettings.currentMode = ReaderSettings.defaultMode;
        activity.prefStore.save(ReaderSettings.modeKey, ReaderSettings.currentMode);
        dialog.dismiss();
        activity.removeDialog(1);
    }
}
