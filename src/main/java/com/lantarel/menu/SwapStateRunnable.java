/*
 * Swaps the stored screen width and height and reloads the book for the new size. It then sends
 * message 3 to the activity's handler so the screen is updated after the reload.
 */
package com.lantarel.menu;

import android.os.Message;

// 交换屏幕宽高并通知界面更新
final class SwapStateRunnable implements Runnable {
    private MenuDemoActivity activity;
    SwapStateRunnable(MenuDemoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        int temp = activity.screenWidth;
        activity.screenWidth = activity.screenHeight;
        activity.screenHeight = temp;
        MenuDemoActivity.reloadBook(activity);
        Message msg = new Message();
        msg.what = 3;
        activity.messageHandler.sendMessage(msg);
    }
}
