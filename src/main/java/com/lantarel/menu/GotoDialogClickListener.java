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
                // OK commits the pending position after the popup closes. Cancel discards it and
                // refreshes the page before closing.
                activity.prepareGoto();
                activity.gotoPopup.dismiss();
                activity.gotoPopup = null;
                activity.reader.commitPending();
                break;
            case R.id.id_btGotoCancel:
                activity.prepareGoto();
                activity.reader.cancelPending();
                activity.refreshPage();
                activity.gotoPopup.dismiss();
                activity.gotoPopup = null;
                break;
        }
    }
}
