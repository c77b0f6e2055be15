/*
 * Handles OK and Cancel in the goto panel, and both call confirmGoto first. OK then dismisses the
 * panel and calls resetGoto. Cancel calls restoreAfterGoto and refreshes the reader before
 * dismissing the panel.
 */
package com.lantarel.menu;

import android.view.View;

import com.lantarel.R;

// 显示面板里面ok和取消按钮点击事件
final class GotoDialogClickListener implements View.OnClickListener {
    private MenuDemoActivity activity;
    
    GotoDialogClickListener(MenuDemoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View src) {
        switch(src.getId()) {
            case R.id.id_btGotoOK:
                MenuDemoActivity.confirmGoto(activity);
                activity.gotoPopup.dismiss();
                activity.gotoPopup = null;
                activity.book.resetGoto();
                break;
            case R.id.id_btGotoCancel:
                MenuDemoActivity.confirmGoto(activity);
                // The refresh comes after the restore so the reader redraws at the restored
                // position.
                activity.book.restoreAfterGoto();
                activity.refreshReader();
                activity.gotoPopup.dismiss();
                activity.gotoPopup = null;
                break;
        }
    }
}
