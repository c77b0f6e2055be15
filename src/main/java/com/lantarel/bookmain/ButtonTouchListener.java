/*
 * Gives moreLayout a pressed look: actions 0 (down) and 2 (move) set the clk drawable, and every
 * other action clears the background.
 */
package com.lantarel.bookmain;

import android.view.MotionEvent;
import android.view.View;

import com.lantarel.R;

final class ButtonTouchListener implements View.OnTouchListener {
   private BookmainActivity activity;

   ButtonTouchListener(BookmainActivity activity) {
      this.activity = activity;
   }

   public final boolean onTouch(View v, MotionEvent event) {
      if(event.getAction() != 0 && event.getAction() != 2) {
         this.activity.moreLayout.setBackgroundResource(0);
      } else {
         this.activity.moreLayout.setBackgroundResource(R.drawable.clk);
      }

      // Returning false leaves the event unconsumed, so the view's other handling still runs.
      return false;
   }
}
