/*
 * Broadcast receiver that BaseActivity.onCreate registers for readExitActionName. On that action
 * it finishes the activity's currentActivity, but only when that is a MenuDemoActivity; other
 * actions are ignored.
 */
package com.lantarel.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class ExitReceiver extends BroadcastReceiver {
    private BaseActivity activity;

    ExitReceiver(BaseActivity param) {
        activity = param;
    }

    public final void onReceive(Context paramContext, Intent intent) {
        String  str = intent.getAction();
        Log.e("act", "2 action = " + str);
        if (str.equals(BaseActivity.readExitActionName)) {
            Log.v("act", "act = " + activity.currentActivity);
            if ((activity.currentActivity instanceof MenuDemoActivity)) {
                activity.currentActivity.finish();
            }
        }
    }
}
