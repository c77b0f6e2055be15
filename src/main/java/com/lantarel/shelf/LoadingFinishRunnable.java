/*
 * Runs the loading activity's startup work, then finishes at once when the SD card is unavailable.
 * Otherwise it opens ShelfFramePage with the network and first-run flags as extras, finishes and
 * sends a message with arg1 -1 to the activity's handler.
 */
package com.lantarel.shelf;

import android.content.Intent;
import android.os.Message;

final class LoadingFinishRunnable implements Runnable {

  private LoadingActivity activity;

  LoadingFinishRunnable(LoadingActivity activity) {
    this.activity = activity;
  }

  public void run() {

    LoadingActivity.runStartup(activity);
    if (activity.sdCardUnavailable) {
      activity.finish();
    } else {
      Message msg = activity.handler.obtainMessage();
      msg.arg1 = -1;
      Intent intent = new Intent(activity, ShelfFramePage.class);
      intent.putExtra("hasNewVersion", activity.networkOk);
      intent.putExtra("guidePageShow", activity.firstRun);
      activity.startActivity(intent);
      activity.finish();
      msg.sendToTarget();
    }
  }
}
