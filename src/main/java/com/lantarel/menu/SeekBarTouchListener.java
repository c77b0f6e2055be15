/*
 * Watches touches on the seek bar and, when the finger lifts, applies the font size as a preview.
 * It then replays the panel animation with the views it was built with.
 */
package com.lantarel.menu;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

// 设置触摸事件
final class SeekBarTouchListener implements View.OnTouchListener {
    private MenuDemoActivity activity;
    private final View touchView;
    private final SeekBar seekBar;
    private final Button cutButton;  
    private  final Button addButton;
    private  final RelativeLayout topLayout;
    private final LinearLayout bottomLayout;
    
    SeekBarTouchListener(MenuDemoActivity activity, View panel, SeekBar seekBar,
            Button cutButton, Button addButton, RelativeLayout topLayout,LinearLayout bottomLayout) {
        this.activity = activity;
        this.touchView = panel;
        this.seekBar = seekBar;
        this.cutButton = cutButton;  
        this.addButton = addButton;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
    }
    
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP triggers anything, and down and move events pass through.
        if(event.getAction() == MotionEvent.ACTION_UP) {
            MenuDemoActivity.applyPreviewFontSize(activity);
            Log.e("aone1","touch up");
            MenuDemoActivity.startPopupAnimation(activity,touchView,seekBar,cutButton,
                    addButton,topLayout,bottomLayout);
        }
        // Returning false leaves the event unconsumed, so the seek bar still receives it and goes
        // on handling drags.
        return false;
    }
}
