/*
 * Handles a choice in the four-entry menu that BookMenu shows for row type 11. Entry 0 opens the
 * comment screen for the row's datavaluefield1 as "tid". The other entries open the row user's
 * space, follow that user through a background FollowRunnable with a cancelable progress dialog,
 * or message them. Follow results come back through the menu's ConnectHandler, and no action runs
 * while AppUtils.pending is false.
 */
package com.lantarel.bookactions;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lantarel.bookmain.ParticularcommentActivity;
import com.lantarel.mydomain.InformationActivity;
import com.lantarel.mydomain.MyDomainActivity;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.Tab1;
import com.norvilor.AppUtils;

/**
 * The menu supplies the row maps and showToast, and position picks the row.
 */
final class CommentMenuListener implements DialogInterface.OnClickListener {
    private BookMenu menu;
    private final int position;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        if (AppUtils.pending) {
            // The indices follow layout 6's labels: 0 is comments, 1 the user's space, 2 follow
            // and 3 private message.
            switch (n) {
                case 0: {
                    // datavaluefield1 is passed to ParticularcommentActivity as "tid".
                    final String string = this.menu.items.get(this.position).get("datavaluefield1").toString();
                    this.menu.items.get(this.position).get("usertextfield").toString();
                    this.menu.items.get(this.position).get("uservaluefield").toString();
                    final Intent intent = new Intent(BookData.currentActivity, ParticularcommentActivity.class);
                    intent.putExtra("tid", string);
                    // The comment screen opens as a tab of the current activity.
                    BookData.currentActivity.startTabActivity(intent, BookData.currentActivity.getClass(), ParticularcommentActivity.class);
                    break;
                }
                case 1: {
                    final Intent intent2 = new Intent(BookData.currentActivity, MyDomainActivity.class);
                    // The user's space opens with the row's uservaluefield as "petid" and "num"
                    // set to 1.
                    intent2.putExtra("petid", this.menu.items.get(this.position).get("uservaluefield").toString());
                    intent2.putExtra("num", 1);
                    BookData.currentActivity.startTabActivity(intent2, BookData.currentActivity.getClass(), MyDomainActivity.class);
                    break;
                }
                case 2: {
                    // A row whose user id equals the logged-in email cannot be followed, and only
                    // a toast is shown.
                    if (this.menu.items.get(this.position).get("uservaluefield").toString().equals(UserInfo.userEmail))
                        this.menu.showToast("不能关注自己");
                    else {
                        try {
                            dialogInterface.dismiss();
                            if (AppUtils.pending) {
                                // The progress dialog opens on Tab1.instance and can be cancelled.
                                // The flags mark the request as running and not yet finished for
                                // ConnectHandler.
                                BookData.connectDialog = ProgressDialog.show(Tab1.instance, "连接中..", "连接中..请稍候....", true, true);
                                BookData.connectionFinished = false;
                                BookData.connecting = true;
                                BookData.connectDialog.setOnCancelListener(new ConnectCancelListener(this.menu));
                            }
                            // The follow request runs on a new thread. The dialog stays open until
                            // ConnectHandler gets a result or the user cancels.
                            new Thread(new FollowRunnable(this.menu, this.position)).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    break;
                }
                case 3: {
                    // Messaging oneself is refused by the same id check against
                    // UserInfo.userEmail.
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

    CommentMenuListener(final BookMenu menu, final int position) {
        this.menu = menu;
        this.position = position;
    }
}
