/*
 * Opens another book page when a similar-book row is clicked. The clicked view's id indexes
 * activity.similarBooks, and that entry's bookname and bookid are put into a new BookmainActivity
 * intent, which is started through startTabActivity.
 */
package com.lantarel.bookmain;

import android.content.Intent;
import android.view.View;

import com.image.IntentKeys;
import com.norvilor.AppUtils;

import java.util.HashMap;

final class BookOpenClickListener implements View.OnClickListener {
   private BookmainActivity activity;

   BookOpenClickListener(BookmainActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      if(AppUtils.pending) {
         Intent intent = new Intent(this.activity, BookmainActivity.class);
         // view.getId() must be a valid index into similarBooks, and the entry must hold both
         // keys, or this line throws.
         intent.putExtra(IntentKeys.bookNameKey, ((HashMap)this.activity.similarBooks.get(view.getId())).get("bookname").toString());
         intent.putExtra("bookid", ((HashMap)this.activity.similarBooks.get(view.getId())).get("bookid").toString());
         this.activity.startTabActivity(intent, BookmainActivity.class, BookmainActivity.class);
      } else {
         // Without AppUtils.pending, only the no-network toast appears.
         BookmainActivity.showNoNetworkToast();
      }

   }
}
