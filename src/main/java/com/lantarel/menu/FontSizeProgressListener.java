/*
 * Drives the goto seek bar. While the thumb moves, it stores the progress in activity.gotoProgress
 * and shows it through formatETA. On release, it jumps the book to that fraction of the whole,
 * refreshes the reader and replays the panel animation.
 */
package com.lantarel.menu;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

// 给设置容器字体大小的seekbar设置监听事件
final class FontSizeProgressListener implements SeekBar.OnSeekBarChangeListener {
    private MenuDemoActivity activity;
    private final TextView fontSizeText;
    /**
     * This is the divisor that turns progress into a fraction. Because the division is done in
     * float, a zero here gives infinity or NaN rather than an exception.
     */
    private final int fontSize;
    private final View panel;
    private final SeekBar seekBar;
    private final Button cutButton;  
    private  final Button addButton;
    private final RelativeLayout topLayout;
    private final LinearLayout bottomLayout;

    FontSizeProgressListener(MenuDemoActivity activity, TextView text, int todo,
            View panel,SeekBar seekBar, Button cutButton, Button addButton,
            RelativeLayout topLayout,LinearLayout bottomLayout) {
        this.activity = activity;
        this.fontSizeText = text;
        this.fontSize = todo;
        this.panel = panel;
        this.seekBar = seekBar;
        this.cutButton = cutButton;  
        this.addButton = addButton;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
    }
    
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The progress is stored on every change, whether or not the user made it, because
        // fromUser is not checked.
        activity.gotoProgress = progress;
        fontSizeText.setText(MenuDemoActivity.formatETA(activity.gotoProgress));
    }
    
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
       
    }
    
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        activity.gotoPopup.setFocusable(false);
        // Example: with fontSize 1000 and progress 250, the fraction is 0.25. The float cast keeps
        // it from truncating to 0.
        float fraction = (float)activity.gotoProgress / this.fontSize;
        activity.book.gotoPercent(fraction, activity.book.getFormat());
        activity.refreshReader();
        MenuDemoActivity.startPopupAnimation(activity,panel,this.seekBar,cutButton,addButton,topLayout,bottomLayout);
    }
}
