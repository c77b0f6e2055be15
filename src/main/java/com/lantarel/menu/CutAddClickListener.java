/*
 * Routes taps on the minus and plus buttons to the activity helpers that step the goto progress
 * down or up. It passes the seek bar and the label so the helpers can update both.
 */
package com.lantarel.menu;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lantarel.R;

// 给容器字体大小的按钮设置监听事件
final class CutAddClickListener implements View.OnClickListener {
    private MenuDemoActivity activity;
    private final SeekBar seekBar;
    private final TextView fontSizeText;
    
    CutAddClickListener(MenuDemoActivity activity, SeekBar sb, TextView text) {
        this.activity = activity;
        this.seekBar = sb;
        this.fontSizeText = text;
    }
    
    @Override
    public final void onClick(View v) {
        // Any other view id falls through the switch and does nothing.
        switch(v.getId()) {
            case R.id.btn_cut:
                MenuDemoActivity.decreaseGotoProgress(activity,seekBar,fontSizeText);
                break;
            case R.id.btn_add:
                MenuDemoActivity.increaseGotoProgress(activity,seekBar,fontSizeText);
                break;
        }
    }
}
