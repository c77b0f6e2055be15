/*
 * Receives FollowRunnable's result code on the Looper that BookMenu was built on. It closes the
 * progress dialog if it is still showing, then turns the code into a toast or a login prompt, but
 * only while BookData.connecting is true.
 */
package com.lantarel.bookactions;

import android.os.Handler;
import android.os.Message;

import com.lantarel.shelf.Tab1;

final class ConnectHandler extends Handler {
    private BookMenu owner;

    @Override
    public final void handleMessage(final Message message) {
        // The dialog closes whatever the code is, even when the request was cancelled.
        if (BookData.connectDialog != null && BookData.connectDialog.isShowing()) {
            BookData.connectionFinished = true;
            BookData.connectDialog.dismiss();
        }
        if (BookData.connecting) {
            // -255 opens LoginChecker; 1, 2 and 3 show success, failure or "already followed". Any
            // other code shows nothing.
            switch (message.what) {
                case -255: {
                    new LoginChecker(Tab1.instance);
                    break;
                }
                case 1: {
                    this.owner.showToast("关注成功");
                    break;
                }
                case 2: {
                    this.owner.showToast("关注失败");
                    break;
                }
                case 3: {
                    this.owner.showToast("已经关注过");
                    break;
                }
            }
        }
    }

    ConnectHandler(final BookMenu owner) {
        super();
        this.owner = owner;
    }
}
