package com.lantarel.menu;

import android.content.DialogInterface;

import com.zalratec.ReaderSettings;

// 设置阅读方式的窗口的取消按钮，（取消设置）
final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    private MenuDemoActivity activity;
    
    DismissDialogClickListener(MenuDemoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // OK saves the interval chosen in the dialog. removeDialog(1) makes the dialog get
        // rebuilt next time.
        activity.prefsDemo.putInt(ReaderSettings.AUTO_SET_KEY, ReaderSettings.autoSetIdx);
        dialog.dismiss();
        activity.removeDialog(1);
    }
}
