/*
 * Acts on a choice from a comment's menu in CommentmainActivity, where position picks the entry in
 * commentItems. Choice 0 opens the full comment by tid, and 1 opens the commenter's domain page by
 * userid. Choice 2 sends a follow request on a background FollowUserTask behind a cancellable
 * progress dialog, and 3 opens a private message to the commenter. Choices 2 and 3 are refused
 * when the commenter's userid equals UserInfo.userEmail. Choice 3 also goes to LoginChecker
 * instead when the stored password is "null1".
 */
package com.lantarel.bookmain;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lantarel.bookactions.BookData;
import com.lantarel.bookcity.MainActivity;
import com.lantarel.mydomain.InformationActivity;
import com.lantarel.mydomain.MyDomainActivity;
import com.lantarel.register.UserInfo;
import com.lantarel.bookactions.LoginChecker;
import com.lantarel.shelf.Tab1;
import com.norvilor.AppUtils;

import java.util.HashMap;

final class CommentMenuClickListener implements DialogInterface.OnClickListener {
   final CommentmainActivity activity;
   private final int position;

   /**
    * position must still be a valid index into activity.commentItems when a choice arrives, since
    * every case reads it.
    */
   CommentMenuClickListener(CommentmainActivity activity, int position) {
      this.activity = activity;
      this.position = position;
   }

   public final void onClick(DialogInterface dialog, int which) {
      // Every option requires AppUtils.pending. Otherwise the no-network toast is shown.
      if(AppUtils.pending) {
         Intent intent;
         switch(which) {
         case 0:
            intent = new Intent(this.activity, ParticularcommentActivity.class);
            intent.putExtra("tid", ((HashMap)this.activity.commentItems.get(this.position)).get("tid").toString());
            this.activity.startTabActivity(intent, BookmainActivity.class, ParticularcommentActivity.class);
            return;
         case 1:
            intent = new Intent(this.activity, MyDomainActivity.class);
            intent.putExtra("petid", ((HashMap)this.activity.commentItems.get(this.position)).get("userid").toString());
            intent.putExtra("num", 1);
            this.activity.startTabActivity(intent, MainActivity.class, MyDomainActivity.class);
            return;
         case 2:
            if(((HashMap)this.activity.commentItems.get(this.position)).get("userid").toString().equals(UserInfo.userEmail)) {
               this.activity.showToast3("不能关注自己");
               return;
            }

            try {
               // The menu is closed before the progress dialog opens.
               dialog.dismiss();
               if(AppUtils.pending) {
                  // These shared flags mark a request in flight; cancelling the dialog resets them
                  // through CommentMenuCancelListener.
                  BookData.connectDialog = ProgressDialog.show(Tab1.instance, "连接中..", "连接中..请稍候....", true, true);
                  BookData.connectionFinished = false;
                  BookData.connecting = true;
                  BookData.connectDialog.setOnCancelListener(new CommentMenuCancelListener(this));
               }

               (new Thread(new FollowUserTask(this, this.position))).start();
               return;
            } catch (Exception e) {
               e.printStackTrace();
               return;
            }
         case 3:
            if(((HashMap)this.activity.commentItems.get(this.position)).get("userid").toString().equals(UserInfo.userEmail)) {
               this.activity.showToast3("不能给自己发私信");
               return;
            }

            // A stored password of "null1" starts LoginChecker instead of opening the message
            // screen.
            if(UserInfo.userPassword.toString().equals("null1")) {
               new LoginChecker(Tab1.instance);
               return;
            }

            // InformationActivity is started directly with startActivity, unlike the other
            // choices, which use startTabActivity.
            intent = new Intent(this.activity, InformationActivity.class);
            intent.putExtra("ClassC", 1);
            intent.putExtra("messusername", ((HashMap)this.activity.commentItems.get(this.position)).get("username").toString());
            this.activity.startActivity(intent);
            return;
         }
      } else {
         CommentmainActivity.showNoNetworkToast();
      }

   }
}
