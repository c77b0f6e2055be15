package com.lantarel.menu;

import android.view.View;

import com.lantarel.R;
import com.zalratec.ReaderSettings;

// 设置对话框ok和取消的按钮事件
final class DialogOkCancelListener implements View.OnClickListener {
    private MenuDemoActivity activity;
    
    DialogOkCancelListener(MenuDemoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View src) {
        switch(src.getId()) {
            case R.id.id_btOK:
                // Pending changes are applied before the layout for the current mode.
                activity.applyPendingChanges();
                int mode = this.activity.reader.getMode();
                // Modes 0, 3 and 4 use A, B and C. Mode 5 uses C when pageFlip is set, otherwise
                // B. Any other mode applies no layout.
                if (mode == 0) {
                    this.activity.reader.applyModeA(this.activity.bookLayout.getLayoutInfo());
                } else if (mode == 3) {
                    this.activity.reader.applyModeB(this.activity.bookLayout.getLayoutInfo());
                } else if (mode == 4) {
                    this.activity.reader.applyModeC(this.activity.bookLayout.getLayoutInfo());
                } else if (mode == 5) {
                    if(ReaderSettings.pageFlip)
                        this.activity.reader.applyModeC(this.activity.bookLayout.getLayoutInfo());
                    else
                        this.activity.reader.applyModeB(this.activity.bookLayout.getLayoutInfo());
                }
                activity.refreshPage();
                this.activity.prefStore.save(ReaderSettings.progressKey, ReaderSettings.bookKey);
                // Both buttons dismiss the popup and then clear the field.
                activity.fontPopup.dismiss();
                activity.fontPopup = null;
                break;
            case R.id.id_btCancel:
                activity.refreshPage();
                activity.fontPopup.dismiss();
                activity.fontPopup = null;
                break;
            default:
                break;
        }
    }

}
