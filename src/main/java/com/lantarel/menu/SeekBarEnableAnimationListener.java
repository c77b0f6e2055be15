/*
 * Enables the seek bar and its minus and plus buttons again when an animation ends. Start and
 * repeat events do nothing.
 */
package com.lantarel.menu;

import android.view.animation.Animation;
import android.widget.Button;
import android.widget.SeekBar;

// 滚动条Animation动画的监听（设置可用）
final class SeekBarEnableAnimationListener implements Animation.AnimationListener {
    private MenuDemoActivity activity;
    private final SeekBar seekBar;
    private final Button cutButton;  
    private  final Button addButton; 
    
    /**
     * The parameters come in the order cut button, add button, seek bar, which differs from the
     * field order, so callers must pass them in this order.
     */
    SeekBarEnableAnimationListener(MenuDemoActivity activity, Button cutButton, Button addButton, SeekBar seekBar) {
        this.activity = activity;
        this.seekBar = seekBar;
        this.cutButton = cutButton;  
        this.addButton = addButton;
    }
    
    @Override
    public final void onAnimationStart(Animation animation) {
        
    }
    
    @Override
    public final void onAnimationRepeat(Animation animation) {
        
    }
    
    @Override
    public final void onAnimationEnd(Animation animation) {
        this.seekBar.setEnabled(true);
        this.cutButton.setEnabled(true);  
        this.addButton.setEnabled(true); 
    }
}
