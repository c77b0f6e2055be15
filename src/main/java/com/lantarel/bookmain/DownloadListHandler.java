/*
 * Builds the download screen once message 1 arrives, as DownloadInitTask sends it. It switches to
 * the revampdialog layout, fills its list with rangeLabels in multiple-choice mode, wires the
 * buttons through Downloadativity.setupButtons, and closes the shared progress dialog. Messages
 * with any other what value do nothing beyond the base handling.
 */
package com.lantarel.bookmain;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lantarel.R;
import com.lantarel.bookactions.BookData;

final class DownloadListHandler extends Handler {
   private Downloadativity activity;

   DownloadListHandler(Downloadativity activity) {
      this.activity = activity;
   }

   public final void handleMessage(Message message) {
      super.handleMessage(message);
      if(message.what == 1) {
         // Each message 1 replaces the content view, so downloadList is looked up again
         // afterwards.
         this.activity.setContentView(R.layout.revampdialog);
         this.activity.downloadList = (ListView)this.activity.findViewById(R.id.downloadaclist);
         ArrayAdapter adapter = new ArrayAdapter(this.activity, R.layout.downloadtextlayout, this.activity.rangeLabels);
         this.activity.downloadList.setAdapter(adapter);
         this.activity.downloadList.setItemsCanFocus(true);
         // Several ranges can be checked at once.
         this.activity.downloadList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
         // A book without chapters gives an empty rangeLabels list, which has no item 0.
         String firstItem = this.activity.rangeLabels.isEmpty() ? null : (String)this.activity.downloadList.getItemAtPosition(0);
         // The first label is only logged.
         Log.e("test", "str = " + firstItem);
         Downloadativity.setupButtons(this.activity);
         // The dialog is touched only if it exists and is still showing, so an absent or cancelled
         // dialog is left alone.
         if(BookData.connectDialog != null && BookData.connectDialog.isShowing()) {
            BookData.connectionFinished = true;
            BookData.connectDialog.dismiss();
         }
      }

   }
}
