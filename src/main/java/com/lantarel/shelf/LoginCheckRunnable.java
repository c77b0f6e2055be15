/*
 * Restores the saved login and attempts a login with it. When auto sync is enabled and the login
 * succeeded, it starts a separate SyncThread with the current user password.
 */
package com.lantarel.shelf;

import android.util.Log;

import com.lantarel.advancedSettings.AdvancedSettings;
import com.lantarel.register.LogActivity;
import com.lantarel.register.UserInfo;
import com.lantarel.sync.SyncThread;

final class LoginCheckRunnable implements Runnable {

  private LoadingActivity activity;

  LoginCheckRunnable(LoadingActivity activity) {
    this.activity = activity;
  }

  public void run() {

    LogActivity.loadSavedLogin(activity);
    boolean isLoginSuccess = LogActivity.login(LogActivity.username, LogActivity.password, activity);
    Log.v("syn", "isLoginSuccess =" + isLoginSuccess);
    // Both conditions must hold, so a failed login starts no sync even with auto sync on.
    if (AdvancedSettings.isAutoSync(activity) && isLoginSuccess)
      (new Thread(new SyncThread(activity, UserInfo.userPassword))).start();
  }
}
