/*
 * Handles a choice in the three-entry user menu that BookMenu shows for row types 1, 7 and 8, and
 * for type 6 when the caller's type is 1. The entries open the row user's space, follow them, or
 * send a private message. Following shows a cancelable progress dialog and starts FollowRunnable,
 * which reports through the menu's ConnectHandler. Every action waits on AppUtils.pending.
 */
package com.lantarel.bookactions;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lantarel.mydomain.InformationActivity;
import com.lantarel.mydomain.MyDomainActivity;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.Tab1;
import com.norvilor.AppUtils;

final class UserMenuListener implements DialogInterface.OnClickListener {
    private BookMenu menu;
    private final int position;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        if (AppUtils.pending) {
            // The indices are one lower than in the four-entry menus: 0 is the space, 1 follow and
            // 2 private message.
            switch (n) {
                case 0: {
                    final Intent intent = new Intent(BookData.currentActivity, MyDomainActivity.class);
                    intent.putExtra("petid", this.menu.items.get(this.position).get("uservaluefield").toString());
                    intent.putExtra("num", 1);
                    BookData.currentActivity.startTabActivity(intent, BookData.currentActivity.getClass(), MyDomainActivity.class);
                    break;
                }
                case 1: {
                    // Following is refused when the row's id equals the logged-in email.
                    if (this.menu.items.get(this.position).get("uservaluefield").toString().equals(UserInfo.userEmail))
                        this.menu.showToast("不能关注自己");
                    else {
                        try {
                            dialogInterface.dismiss();
                            if (AppUtils.pending) {
                                // The dialog can be cancelled. The flags tell ConnectHandler that
                                // a follow request is running.
                                BookData.connectDialog = ProgressDialog.show(Tab1.instance, "连接中..", "连接中..请稍候....", true, true);
                                BookData.connectionFinished = false;
                                BookData.connecting = true;
                                BookData.connectDialog.setOnCancelListener(new ConnectCancelListener(this.menu));
                            }
                            // The request runs on its own thread, and the reply comes back as a
                            // message to the menu's handler.
                            new Thread(new FollowRunnable(this.menu, this.position)).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    break;
                }
                case 2: {
                    // Messaging oneself is refused by the same id check.
                    if (this.menu.items.get(this.position).get("uservaluefield").toString().equals(UserInfo.userEmail)) {
                        this.menu.showToast("不能给自己发私信");
                    } else if (UserInfo.userPassword.toString().equals("null1")) {
                        new LoginChecker(Tab1.instance);
                    } else {
                        final Intent intent2 = new Intent(BookData.currentActivity, InformationActivity.class);
                        intent2.putExtra("ClassC", 1);
                        intent2.putExtra("messusername", this.menu.items.get(this.position).get("usertextfield").toString());
                        BookData.currentActivity.startActivity(intent2);
                    }
                    break;
                }
            }
        }
    }

    UserMenuListener(final BookMenu menu, final int position) {
        this.menu = menu;
        this.position = position;
    }
}
