/*
 * Shows the message box with noticeReason as its text when an animation starts, and keeps it shown
 * when the animation ends.
 */
package com.lantarel.menu;

import android.view.animation.Animation;
import android.widget.ImageView;

// 显示文本的监听事件
final class TextAnimationListener implements Animation.AnimationListener {
    private MenuDemoActivity activity;
    
    TextAnimationListener(MenuDemoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onAnimationStart(Animation animation) {
        // The box is shown when the animation starts, with noticeReason as its text.
        activity.messageBox.setVisibility(ImageView.VISIBLE);
        activity.messageBoard.setText(activity.noticeReason);
    }
    
    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
    
    @Override
    public final void onAnimationEnd(Animation animation) {
        // Visibility is set again at the end so the box stays shown after the animation is over.
        activity.messageBox.setVisibility(ImageView.VISIBLE);
    }
}
