package com.lantarel.shelf;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.lantarel.register.UserInfo;
import com.lantarel.sync.SyncUploader;
import com.lantarel.sync.SyncXmlWriter;

import java.util.ArrayList;

/**
 * Uploads sync data off the UI thread and reports to the page's syncHandler. what 2 means uploadSync
 * returned null or a sync step threw. what 1 carries the failure counts and the total.
 */
final class LoadLocusRunnable implements Runnable {

  private MenuItemClickListener owner;

  LoadLocusRunnable(MenuItemClickListener owner) {
    this.owner = owner;
  }

  public final void run() {

    ArrayList arrLocus = new ArrayList();
    Message msg = new Message();
    int sysServerOrDataExpCnt = 0;
    int sysFullFailCnt = 0;

    try {
      SyncXmlWriter.writeSyncFile(owner.page);
      arrLocus = SyncUploader.uploadSync(owner.page, UserInfo.userPassword);

      Log.v("syn", "arrLocus size =" + arrLocus.size());
      int arrTmps[] = null;
      // Index 0 holds full failures and index 1 holds server or data errors.
      arrTmps = owner.page.saveSyncedBooks(arrLocus);
      sysFullFailCnt = arrTmps[0];
      sysServerOrDataExpCnt = arrTmps[1];
    } catch (Exception e) {
      e.printStackTrace();
      arrLocus = null;
    }

    // If an earlier step throws, arrLocus is set to null, so the result is what 2.
    if (arrLocus == null) {
      msg.what = 2;
    } else {

      msg.what = 1;
      Bundle data = new Bundle();
      data.putInt("sysFullFailCnt", sysFullFailCnt);
      data.putInt("sysServerOrDataExpCnt", sysServerOrDataExpCnt);
      data.putInt("sysAllCnt", arrLocus.size());
      msg.setData(data);
    }
    owner.page.syncHandler.sendMessage(msg);
  }
}
