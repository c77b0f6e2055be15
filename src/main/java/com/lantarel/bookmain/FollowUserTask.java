/*
 * Sends a follow request on a background thread for the commenter at position in the owner's
 * commentItems. Their username and userid go into a JSON body, which is passed to a ServerRequest
 * for AppUtils.insertFriendUrl. The request's result code is sent as the what value to
 * refreshHandler. Any exception is printed, and then no message is sent.
 */
package com.lantarel.bookmain;

import java.util.HashMap;

import org.json.JSONObject;

import com.norvilor.AppUtils;
import com.norvilor.ServerRequest;

final class FollowUserTask implements Runnable {
   private CommentMenuClickListener owner;
   private final int position;

   FollowUserTask(CommentMenuClickListener owner, int position) {
      this.owner = owner;
      this.position = position;
   }

   public final void run() {
      try {
         JSONObject object = new JSONObject();
         object.put("OtherName", ((HashMap)this.owner.activity.commentItems.get(this.position)).get("username").toString());
         object.put("OtherID", ((HashMap)this.owner.activity.commentItems.get(this.position)).get("userid").toString());
         ServerRequest request = new ServerRequest(AppUtils.insertFriendUrl, object, this.owner.activity);
         this.owner.activity.refreshHandler.sendEmptyMessage(request.getResultCode());
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
