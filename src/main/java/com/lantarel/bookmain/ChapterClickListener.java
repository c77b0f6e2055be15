/*
 * Opens a chapter entry from the book page. The clicked view's id minus one indexes bookChapters,
 * and that string is passed as key data, with tab 0 and type "2", to Progressionay through
 * startTabActivity.
 */
package com.lantarel.bookmain;

import android.content.Intent;
import android.view.View;

import com.lantarel.progression.Progressionay;
import com.image.IntentKeys;

import java.io.UnsupportedEncodingException;
import java.util.List;

final class ChapterClickListener implements View.OnClickListener {
   private BookmainActivity activity;
   private final List bookChapters;

   ChapterClickListener(BookmainActivity activity, List bookChapters) {
      this.activity = activity;
      this.bookChapters = bookChapters;
   }

   public final void onClick(View view) {
      try {
         Intent intent = new Intent(this.activity, Progressionay.class);
         intent.putExtra(IntentKeys.tabNumKey, 0);
         // View ids count from 1 here, e.g. id 3 selects bookChapters.get(2). The default-charset
         // bytes are decoded as UTF-8, and this decoding is the only source of the caught
         // exception.
         String keyData = new String(((String)this.bookChapters.get(view.getId() - 1)).getBytes(), "utf_8");
         intent.putExtra(IntentKeys.keyDataKey, keyData);
         intent.putExtra(IntentKeys.typeKey, "2");
         // Turns off the transition animation before the new activity starts.
         this.activity.overridePendingTransition(0, 0);
         this.activity.startTabActivity(intent, BookmainActivity.class, Progressionay.class);
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }

   }
}
