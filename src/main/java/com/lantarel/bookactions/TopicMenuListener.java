/*
 * Handles a choice in the four-entry menu that BookMenu shows for row types 5 and 10. Entry 0
 * opens the forum topic whose id is the row's datavaluefield1. The other entries open the row
 * user's space, follow that user through a background FollowRunnable with a cancelable progress
 * dialog, or send a private message. Follow results return through the menu's ConnectHandler, and
 * nothing runs while AppUtils.pending is false.
 */
package com.lantarel.bookactions;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lantarel.forum.ForumContentActivity;
import com.lantarel.mydomain.InformationActivity;
import com.lantarel.mydomain.MyDomainActivity;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.Tab1;
import com.norvilor.AppUtils;

/**
 * Stores the menu whose row list it reads and the clicked row's position.
 */
final class TopicMenuListener implements DialogInterface.OnClickListener {
    private BookMenu menu;
    private final int position;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        if (AppUtils.pending) {
            // The indices follow layout 2's labels: 0 is the topic, 1 the user's space, 2 follow
            // and 3 private message.
            switch (n) {
                case 0: {
                    final BookMenu menu = this.menu;
                    final int position = this.position;
                    final Intent intent = new Intent(BookData.currentActivity, ForumContentActivity.class);
                    // The topic id travels as the "ID" extra to ForumContentActivity.
                    intent.putExtra("ID", menu.items.get(position).get("datavaluefield1").toString());
                    BookData.currentActivity.startTabActivity(intent, BookData.currentActivity.getClass(), ForumContentActivity.class);
                    break;
                }
                case 1: {
                    final Intent intent2 = new Intent(BookData.currentActivity, MyDomainActivity.class);
                    // The space screen gets the user id as "petid" and 1 as "num".
                    intent2.putExtra("petid", this.menu.items.get(this.position).get("uservaluefield").toString());
                    intent2.putExtra("num", 1);
                    BookData.currentActivity.startTabActivity(intent2, BookData.currentActivity.getClass(), MyDomainActivity.class);
                    break;
                }
                case 2: {
                    // The row user is compared with the logged-in email to block following
                    // oneself.
                    if (this.menu.items.get(this.position).get("uservaluefield").toString().equals(UserInfo.userEmail))
                        this.menu.showToast("不能关注自己");
                    else {
                        try {
                            dialogInterface.dismiss();
                            if (AppUtils.pending) {
                                // The progress dialog on Tab1.instance can be cancelled. The flags
                                // tell ConnectHandler that a request is running.
                                BookData.connectDialog = ProgressDialog.show(Tab1.instance, "连接中..", "连接中..请稍候....", true, true);
                                BookData.connectionFinished = false;
                                BookData.connecting = true;
                                BookData.connectDialog.setOnCancelListener(new ConnectCancelListener(this.menu));
                            }
                            // A new thread runs the blocking request, and the reply reaches the
                            // menu's handler.
                            new Thread(new FollowRunnable(this.menu, this.position)).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    break;
                }
                case 3: {
                    // The same id check blocks messaging oneself.
                    if (this.menu.items.get(this.position).get("uservaluefield").toString().equals(UserInfo.userEmail)) {
                        this.menu.showToast("不能给自己发私信");
                    } else if (UserInfo.userPassword.toString().equals("null1")) {
                        new LoginChecker(Tab1.instance);
                    } else {
                        final Intent intent3 = new Intent(BookData.currentActivity, InformationActivity.class);
                        intent3.putExtra("ClassC", 1);
                        intent3.putExtra("messusername", this.menu.items.get(this.position).get("usertextfield").toString());
                        BookData.currentActivity.startActivity(intent3);
                    }
                    break;
                }
            }
        }
    }

    TopicMenuListener(final BookMenu menu, final int position) {
        this.menu = menu;
        this.position = position;
    }
}
