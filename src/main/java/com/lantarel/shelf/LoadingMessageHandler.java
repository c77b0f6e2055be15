/*
 * Shows startup toasts for the loading activity chosen by arg1: 1 gives a first-run notice and 2 a
 * missing-SD-card notice. Any other value, such as -1, does nothing.
 */
package com.lantarel.shelf;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class LoadingMessageHandler extends Handler {

  private LoadingActivity activity;

  LoadingMessageHandler(LoadingActivity activity) {
    this.activity = activity;
  }

  public final void handleMessage(Message msg) {

    super.handleMessage(msg);
    switch (msg.arg1) {
    default:
      return;
    case 1:
      Toast.makeText(activity, "首次运行时间较长！", Toast.LENGTH_LONG).show();
      return;
    case 2:
      Toast.makeText(activity, "没有SD卡，请检查！", Toast.LENGTH_LONG).show();
      break;
    }
  }
}
