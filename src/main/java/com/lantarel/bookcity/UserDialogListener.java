/*
 * Turns a choice in a member's option dialog into an action on the member at
 * MainActivity.selectedIndex: 0 opens that member's space, 1 follows them and 2 starts a private
 * message. Follow and message are refused with a toast when the selected member id equals
 * UserInfo.userEmail. Following runs OtherNameSendTask on a new thread, while a cancellable
 * progress dialog and the shared BookData connection flags track it.
 */
package com.lantarel.bookcity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lantarel.mydomain.InformationActivity;
import com.lantarel.mydomain.MyDomainActivity;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.Tab1;
import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.norvilor.AppUtils;

final class UserDialogListener implements DialogInterface.OnClickListener {
	   final MainActivity activity;

		UserDialogListener(MainActivity main) {
	       this.activity = main;
		}

		@Override
	      public final void onClick(DialogInterface dialog, int which)
	      {
	    	  if(AppUtils.pending) {
	           switch (which) {
	            case 0:// 0.我的空间
	               Intent Domainintent1 = new Intent(activity,
	                     MyDomainActivity.class);
	               // The member id, not the name, goes in "petid", and "num" is always 1.
	               Domainintent1.putExtra("petid",
	                     (String) activity.memberIds.get(activity.selectedIndex));
	               Domainintent1.putExtra("num", 1);
	               activity.startTabActivity(Domainintent1, MainActivity.class, MyDomainActivity.class);
	               break;
	            case 1:// 1.关注
	            	if (((String) activity.memberIds.get(activity.selectedIndex)).equals(
	                        UserInfo.userEmail)){

	                     MainActivity.showToast("不能关注自己");
	                  }else {
	                     try {
	                        // The option dialog is dismissed before the progress dialog is shown,
	                        // so the two are never on screen together.
	                        dialog.dismiss();
	                        // AppUtils.pending is checked again here. When it is false, no
	                        // progress dialog appears and no flag changes, but the send thread
	                        // below still starts.
	                        if(AppUtils.pending) {
	                        	BookData.connectDialog = ProgressDialog.show(
	                                 Tab1.instance, "连接中..", "连接中..请稍候....",
	                                 true, true);
	                           // Both flags are set before the thread starts, so they already hold
	                           // these values when the task runs.
	                           BookData.connectionFinished = false;
	                           BookData.connecting = true;
	                           BookData.connectDialog
	                                 .setOnCancelListener(new DialogCancelListener(this));
	                        }
	                        new Thread(new OtherNameSendTask(this)).start();
	                     } catch (Exception e) {
	                        e.printStackTrace();
	                     }

	                  }
	               break;
	            case 2:// 2.私信
		           	if (((String) activity.memberIds.get(activity.selectedIndex)).equals(
	                        UserInfo.userEmail)){
	                     MainActivity.showToast("不能给自己发私信");
	                  } else {
	                     // This branch tests userPassword against "null1", while the recommend
	                     // actions test userCity.
	                     if (UserInfo.userPassword.toString().equals("null1")) {
	                        new LoginChecker(Tab1.instance);
	                     } else {
	                        Intent intent = new Intent(activity,
	                              InformationActivity.class);
	                        intent.putExtra("ClassC", 1);
	                        // The message target is the selected member's name from memberNames,
	                        // which must stay aligned with memberIds by index.
	                        intent.putExtra("messusername",
	                              (String) activity.memberNames.get(activity.selectedIndex));
	                        activity.startActivity(intent);
	                     }
	                  }
	               break;

	         }
	   	}else{
  			MainActivity.showNoNetworkToast();
  		}

	      }
	   }
