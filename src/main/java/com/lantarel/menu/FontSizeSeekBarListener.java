/*
 * Tracks the font size seek bar. Each progress change is stored in activity.fontProgress and shown
 * as a size of 10 plus the progress. Releasing the thumb applies the size as a preview, makes the
 * font popup non-focusable and replays the panel animation.
 */
package com.lantarel.menu;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

// 给字体大小seekbar设置监听事件
final class FontSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private MenuDemoActivity activity;
    private final TextView fontSizeText;
    private final View panel;
    private final SeekBar seekBar;
    private final Button cutButton;  
    private  final Button addButton;
    private  final RelativeLayout topLayout;
    private final LinearLayout bottomLayout;
    

    FontSizeSeekBarListener(MenuDemoActivity activity, TextView text,
                                   View panel,SeekBar seekBar,
                                   Button cutButton, Button addButton,
                                   RelativeLayout topLayout,LinearLayout bottomLayout) {
        this.activity = activity;
        this.fontSizeText = text;
        this.panel = panel;
        this.seekBar = seekBar;
        this.cutButton = cutButton;  
        this.addButton = addButton;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
    }
    
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The progress is stored on every change, including changes not made by the user, because
        // fromUser is not checked.
        activity.fontProgress = progress;
        Log.v("aone1", "onproggressChage");
        // Example: progress 6 is shown as size 16.
        fontSizeText.setText("字体大小" + " ：" + (10+activity.fontProgress));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        Log.e("aone1","stop track");
        // The preview is applied only when tracking stops, not on each change, so dragging updates
        // just the label.
        MenuDemoActivity.applyPreviewFontSize(activity);
        activity.fontPopup.setFocusable(false);
        MenuDemoActivity.startPopupAnimation(activity,panel,this.seekBar,cutButton,addButton,topLayout,bottomLayout);
    }
}
