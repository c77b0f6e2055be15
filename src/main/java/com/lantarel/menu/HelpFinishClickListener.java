/*
 * Closes the help screen by finishing HelpActivity when the attached view is clicked.
 */
package com.lantarel.menu;

import android.view.View;

// 关闭帮助界面
final class HelpFinishClickListener implements View.OnClickListener {
    private HelpActivity activity;
    
    HelpFinishClickListener(HelpActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
