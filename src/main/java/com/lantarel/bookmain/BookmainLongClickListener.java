/*
 * Shows a four-item menu when a comment row is long-pressed. The view id picks the entry in
 * activity.commentItems, and its username goes into the second and third item labels. The chosen
 * item is handled by a CommentDialogClickListener, which also gets the view, the builder and the
 * handler.
 */
package com.lantarel.bookmain;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;

import com.lantarel.shelf.Tab1;

import java.util.HashMap;

final class BookmainLongClickListener implements View.OnLongClickListener {
   final BookmainActivity activity;
   private final Handler handler;

   BookmainLongClickListener(BookmainActivity activity, Handler handler) {
      this.activity = activity;
      this.handler = handler;
   }

   public final boolean onLongClick(View view) {
      String[] items = new String[]{"查看详细内容", "进入”" + ((HashMap)this.activity.commentItems.get(view.getId())).get("username").toString() + "“的地盘", "关注”" + ((HashMap)this.activity.commentItems.get(view.getId())).get("username").toString() + "“", "发私信"};
      AlertDialog.Builder builder = Tab1.createAlertBuilder(Tab1.instance);
      builder.setItems(items, new CommentDialogClickListener(this, view, builder, this.handler)).show();
      // Returning true consumes the long press, so no ordinary click follows it.
      return true;
   }
}
