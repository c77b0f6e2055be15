/*
 * Handles a choice in the four-entry menu that BookMenu shows for row types 2 and 3. The entries
 * open the row's book page from datatextfield1 and datavaluefield1, open the row user's space,
 * follow that user, or message them. Following shows a cancelable progress dialog and starts
 * FollowRunnable on a new thread, which reports back through the menu's ConnectHandler. Nothing
 * happens while AppUtils.pending is false; LoginChecker stores its network check in that flag.
 */
package com.lantarel.bookactions;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lantarel.bookmain.BookmainActivity;
import com.lantarel.mydomain.InformationActivity;
import com.lantarel.mydomain.MyDomainActivity;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.Tab1;
import com.image.IntentKeys;
import com.norvilor.AppUtils;

/**
 * Keeps the BookMenu that built the dialog and the row position, which indexes menu.items for
 * every field read.
 */
final class BookItemMenuListener implements DialogInterface.OnClickListener {
    private BookMenu menu;
    private final int position;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        if (AppUtils.pending) {
            // n is the index in BookMenu's labels for layout 3: 0 is the book page, 1 the user's
            // space, 2 follow and 3 private message. The order must stay in step with those
            // labels.
            switch (n) {
                case 0: {
                    final String s = "datatextfield1";
                    final String s2 = "datavaluefield1";
                    final Intent intent = new Intent(BookData.currentActivity, BookmainActivity.class);
                    // The book name goes under the IntentKeys.bookNameKey extra and the id under
                    // "bookid". Both come from the "1" fields, where ChapterMenuListener reads the
                    // "2" fields.
                    intent.putExtra(IntentKeys.bookNameKey, this.menu.items.get(this.position).get(s).toString());
                    intent.putExtra("bookid", this.menu.items.get(this.position).get(s2).toString());
                    // The target opens through the current activity's tab mechanism, with both the
                    // calling and target classes passed along.
                    BookData.currentActivity.startTabActivity(intent, BookData.currentActivity.getClass(), BookmainActivity.class);
                    break;
                }
                case 1: {
                    final Intent intent2 = new Intent(BookData.currentActivity, MyDomainActivity.class);
                    intent2.putExtra("petid", this.menu.items.get(this.position).get("uservaluefield").toString());
                    intent2.putExtra("num", 1);
                    BookData.currentActivity.startTabActivity(intent2, BookData.currentActivity.getClass(), MyDomainActivity.class);
                    break;
                }
                case 2: {
                    // The row's uservaluefield is compared with the logged-in UserInfo.userEmail.
                    // A match shows a toast instead of sending a follow request for oneself.
                    if (this.menu.items.get(this.position).get("uservaluefield").toString().equals(UserInfo.userEmail))
                        this.menu.showToast("不能关注自己");
                    else {
                        try {
                            // The menu is closed first so the progress dialog is not stacked on
                            // it.
                            dialogInterface.dismiss();
                            if (AppUtils.pending) {
                                // Both trailing true arguments make the dialog indeterminate and
                                // cancelable. Cancelling it runs ConnectCancelListener, which
                                // clears connecting so the late result is dropped.
                                BookData.connectDialog = ProgressDialog.show(Tab1.instance, "连接中..", "连接中..请稍候....", true, true);
                                BookData.connectionFinished = false;
                                BookData.connecting = true;
                                BookData.connectDialog.setOnCancelListener(new ConnectCancelListener(this.menu));
                            }
                            // The network call runs off the UI thread. Its result code returns as
                            // a message to menu.handler, which closes the dialog.
                            new Thread(new FollowRunnable(this.menu, this.position)).start();
                        } catch (Exception e) {
                            // A failure while showing the dialog or starting the thread is only
                            // printed, and the choice does nothing more.
                            e.printStackTrace();
                        }
                        break;
                    }
                    break;
                }
                case 3: {
                    if (this.menu.items.get(this.position).get("uservaluefield").toString().equals(UserInfo.userEmail)) {
                        this.menu.showToast("不能给自己发私信");
                    } else if (UserInfo.userPassword.toString().equals("null1")) {
                        new LoginChecker(Tab1.instance);
                    } else {
                        final Intent intent3 = new Intent(BookData.currentActivity, InformationActivity.class);
                        // The message screen gets "ClassC" set to 1 and the recipient's display
                        // name from usertextfield.
                        intent3.putExtra("ClassC", 1);
                        intent3.putExtra("messusername", this.menu.items.get(this.position).get("usertextfield").toString());
                        BookData.currentActivity.startActivity(intent3);
                    }
                    break;
                }
            }
        }
    }

    BookItemMenuListener(final BookMenu menu, final int position) {
        this.menu = menu;
        this.position = position;
    }
}
