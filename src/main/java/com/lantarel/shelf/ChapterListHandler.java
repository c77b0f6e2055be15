/*
 * Runs on the handler's thread for ChapterList: message 0 refreshes the list after chapters are
 * deleted and dismisses the progress dialog; other codes are ignored.
 */
package com.lantarel.shelf;

import android.os.Handler;
import android.os.Message;

final class ChapterListHandler extends Handler {

  private ChapterList chapterList;

  ChapterListHandler(ChapterList chapterList) {
    this.chapterList = chapterList;
  }

  public final void handleMessage(Message msg) {

    switch (msg.what) {
    case 0:
      chapterList.onChaptersDeleted();
      // The null and isShowing checks cover a dialog that was never created or was already closed.
      if (chapterList.progressDialog != null && chapterList.progressDialog.isShowing())
        chapterList.progressDialog.dismiss();
      break;
    }
  }
}
