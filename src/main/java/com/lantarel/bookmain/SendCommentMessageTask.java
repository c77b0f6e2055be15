/*
 * Sends a follow request on a background thread for the commenter whose row was long-pressed. The
 * view id indexes owner.menu.activity.commentItems, and that entry's username and userid go into a
 * JSON body for a ServerRequest to AppUtils.insertFriendUrl. The result code is sent to the given
 * handler as its what value. Exceptions are printed, and then no message is sent.
 */
package com.lantarel.bookmain;

import android.os.Handler;
import android.view.View;

import java.util.HashMap;

import org.json.JSONObject;

import com.norvilor.AppUtils;
import com.norvilor.ServerRequest;

final class SendCommentMessageTask implements Runnable {
   private CommentDialogClickListener owner;
   private final View view;
   private final Handler handler;

   SendCommentMessageTask(CommentDialogClickListener owner, View view, Handler handler) {
      this.owner = owner;
      this.view = view;
      this.handler = handler;
   }

   public final void run() {
      try {
         JSONObject object = new JSONObject();
         // The list is read on this background thread, so the view id must still match a
         // commentItems index when the task runs.
         object.put("OtherName", ((HashMap)this.owner.menu.activity.commentItems.get(this.view.getId())).get("username").toString());
         object.put("OtherID", ((HashMap)this.owner.menu.activity.commentItems.get(this.view.getId())).get("userid").toString());
         ServerRequest request = new ServerRequest(AppUtils.insertFriendUrl, object, this.owner.menu.activity);
         this.handler.sendEmptyMessage(request.getResultCode());
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
