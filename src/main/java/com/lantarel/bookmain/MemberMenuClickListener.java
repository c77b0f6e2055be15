/*
 * Acts on a choice from the member menu in MemberActivity, using activity.selectedIndex into
 * petIds and userList. Choice 0 opens the member's domain page, and 1 sends a follow request on a
 * background FollowRequestTask behind a cancellable progress dialog. Choice 2 opens a private
 * message addressed by the member's key_name. Choices 1 and 2 are refused when the member id
 * equals UserInfo.userEmail, and 2 goes to LoginChecker when the stored password is "null1".
 */
package com.lantarel.bookmain;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.lantarel.bookcity.MainActivity;
import com.lantarel.mydomain.InformationActivity;
import com.lantarel.mydomain.MyDomainActivity;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.Tab1;
import com.norvilor.AppUtils;

import java.util.HashMap;

final class MemberMenuClickListener implements DialogInterface.OnClickListener {
   final MemberActivity activity;

   MemberMenuClickListener(MemberActivity activity) {
      this.activity = activity;
   }

   /**
    * selectedIndex must be valid in petIds for every choice, and also in userList for choice 2.
    */
   public final void onClick(DialogInterface dialog, int which) {
      // Nothing here runs unless AppUtils.pending is set. Otherwise the no-network toast is
      // shown.
      if(AppUtils.pending) {
         Intent intent;
         switch(which) {
         case 0:
            intent = new Intent(this.activity, MyDomainActivity.class);
            intent.putExtra("petid", (String)this.activity.petIds.get(this.activity.selectedIndex));
            intent.putExtra("num", 1);
            this.activity.startTabActivity(intent, MainActivity.class, MyDomainActivity.class);
            return;
         case 1:
            if(((String)this.activity.petIds.get(this.activity.selectedIndex)).equals(UserInfo.userEmail)) {
               this.activity.showMessage("不能关注自己");
               return;
            }

            try {
               if(AppUtils.pending) {
                  // The flags set here are reset by MemberCancelListener if the user cancels the
                  // dialog.
                  BookData.connectDialog = ProgressDialog.show(Tab1.instance, "连接中..", "连接中..请稍候....", true, true);
                  BookData.connectionFinished = false;
                  BookData.connecting = true;
                  BookData.connectDialog.setOnCancelListener(new MemberCancelListener(this));
               }

               (new Thread(new FollowRequestTask(this))).start();
               return;
            } catch (Exception e) {
               e.printStackTrace();
               return;
            }
         case 2:
            if(((String)this.activity.petIds.get(this.activity.selectedIndex)).equals(UserInfo.userEmail)) {
               this.activity.showMessage("不能给自己发私信");
               return;
            }

            if(UserInfo.userPassword.toString().equals("null1")) {
               new LoginChecker(Tab1.instance);
               return;
            }

            intent = new Intent(this.activity, InformationActivity.class);
            intent.putExtra("ClassC", 1);
            // The message is addressed by the key_name display name, while the self-check above
            // compares the member id.
            intent.putExtra("messusername", ((HashMap)this.activity.userList.get(this.activity.selectedIndex)).get("key_name").toString());
            this.activity.startActivity(intent);
            return;
         }
      } else {
         MemberActivity.showNoNetworkToast();
      }

   }
}
