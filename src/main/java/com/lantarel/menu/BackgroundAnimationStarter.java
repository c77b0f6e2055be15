/*
 * Starts the frame animation set as an image view's background just before a draw pass.
 */
package com.lantarel.menu;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

// 加载ImageView的动画效果
final class BackgroundAnimationStarter implements ViewTreeObserver.OnPreDrawListener {
    private MenuDemoActivity activity;
    private final ImageView imageView;
    
    BackgroundAnimationStarter(MenuDemoActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }
    
    @Override
    public final boolean onPreDraw() {
        // The background is cast directly, so the view must carry an AnimationDrawable background
        // or this throws ClassCastException.
        AnimationDrawable frameAnimation =(AnimationDrawable)imageView.getBackground();
        if (!frameAnimation.isRunning()) {
            frameAnimation.start();
        }
        // Returning true lets the draw go ahead, and the isRunning check keeps later passes from
        // restarting a running animation.
        return true;
    }
}
