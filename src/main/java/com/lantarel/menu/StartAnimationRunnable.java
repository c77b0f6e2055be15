/*
 * Starts messageShowAnim on the activity's message box when run, so it can be posted to a Handler.
 */
package com.lantarel.menu;

// 开始动画
final class StartAnimationRunnable implements Runnable {
    private MenuDemoActivity activity;
    
    StartAnimationRunnable(MenuDemoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        activity.messageBox.startAnimation(activity.messageShowAnim);
    }
}
