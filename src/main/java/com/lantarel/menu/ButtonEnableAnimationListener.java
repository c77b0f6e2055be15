/*
 * Re-enables a group of controls once an animation finishes. Two buttons and a seek bar are
 * enabled again, and the minus and plus buttons get their drawable backgrounds back. Start and
 * repeat events are ignored.
 */
package com.lantarel.menu;

import android.view.animation.Animation;
import android.widget.Button;
import android.widget.SeekBar;

import com.lantarel.R;

// 设置按钮可用
final class ButtonEnableAnimationListener implements Animation.AnimationListener {
    private MenuDemoActivity activity;
    private final Button firstButton;
    private final Button secondButton;
    private final SeekBar seekBar;
    private final Button cutButton;  
    private  final Button addButton;
    
    ButtonEnableAnimationListener(MenuDemoActivity activity, Button firstButton,
            Button secondButton, SeekBar thirdButton,
            Button fourthButton, Button fifthButton) {
        this.activity = activity;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        // The third parameter is named as a button but is stored as the seek bar, and the fourth
        // and fifth become the cut and add buttons.
        this.seekBar = thirdButton;
        this.cutButton = fourthButton;
        this.addButton = fifthButton;
    }
    
    @Override
    public final void onAnimationStart(Animation animation) {
        
    }
    
    @Override
    public final void onAnimationRepeat(Animation animation) {
        
    }
    
    @Override
    public final void onAnimationEnd(Animation animation) {
        this.firstButton.setEnabled(true);
        this.secondButton.setEnabled(true);
        this.seekBar.setEnabled(true);
        // The cut and add buttons are not enabled here; they only get their XML backgrounds again.
        this.cutButton.setBackgroundResource(R.drawable.button_cut_xml);
        this.addButton.setBackgroundResource(R.drawable.button_add_xml);
    }
}
