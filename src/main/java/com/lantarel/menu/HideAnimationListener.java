/*
 * Hides the activity's message box when the animation ends, and ignores start and repeat events.
 * GONE also takes the box out of the layout, unlike INVISIBLE.
 */
package com.lantarel.menu;

import android.view.animation.Animation;
import android.widget.ImageView;

// 隐藏动画
final class HideAnimationListener implements Animation.AnimationListener {
    private MenuDemoActivity activity;
    
    HideAnimationListener(MenuDemoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onAnimationStart(Animation animation) {
        
    }
    
    @Override
    public final void onAnimationRepeat(Animation animation) {
        
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.messageBox.setVisibility(ImageView.GONE);
    }
}
