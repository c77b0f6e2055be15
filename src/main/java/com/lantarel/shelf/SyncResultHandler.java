/*
 * Turns sync results into user feedback. Every message first closes BookData's connect dialog if
 * it is showing. Code 3 sends the "sync finished" broadcast. Code 1 turns the failure counts in
 * its Bundle into a success or error toast. Code 2 shows a plain failure toast. Any other code
 * only gets the dialog check.
 */
package com.lantarel.shelf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.lantarel.bookactions.BookData;

final class SyncResultHandler extends Handler {

    private ShelfFramePage page;

    SyncResultHandler(final ShelfFramePage pPage) {
        page = pPage;
    }

    public final void handleMessage(final Message msg) {
        // connectionFinished is set only when a showing dialog was closed here, not on every
        // message.
        if (BookData.connectDialog != null && BookData.connectDialog.isShowing()) {
            BookData.connectDialog.dismiss();
            BookData.connectionFinished = true;
        }

        // Code 3 is checked on its own, separately from the 1 and 2 branch below, and sends only
        // the broadcast.
        if (msg.what == 3) {
            Intent intent = new Intent("com.lantarel.synCollecFinished");
            System.out.println("============>send syn cast !");
            page.sendBroadcast(intent);
        }

        if (msg.what == 1) {
            Bundle data = msg.getData();
            // 同步收藏完成
            int sysAllCnt = data.getInt("sysAllCnt");
            int sysFullFailCnt = data.getInt("sysFullFailCnt");
            int sysServerOrDataExpCnt = data.getInt("sysServerOrDataExpCnt");

            // Success requires both failure counts to be zero.
            if (sysFullFailCnt == 0 && sysServerOrDataExpCnt == 0) {
                Toast.makeText(page, "同步成功", Toast.LENGTH_SHORT).show();
            }
            else {
                // A non-zero limit-failure count takes priority. The total shown is the sum of
                // both counts, so 2 limit failures and 1 server failure give "3 本书".
                if (sysFullFailCnt != 0) {
                    Toast.makeText(page, "已超过同步收藏上限：50本。有 " + (sysServerOrDataExpCnt + sysFullFailCnt)
                            + " 本书同步失败， " + "建议删除几本书再试",
                            Toast.LENGTH_SHORT).show();
                }
                else if (sysServerOrDataExpCnt != 0) {
                    // This path is reached only when just server or data errors occurred. It uses
                    // a long toast, unlike the other messages.
                    Toast.makeText(page, "数据或服务器异常。" + "共有 " + sysServerOrDataExpCnt + " 本书同步失败， " + "请稍后重试",
                            Toast.LENGTH_LONG).show();
                }
            }
            Log.v("syn", "SYN_MSG_SUCCESS");
        }
        else if (msg.what == 2) {
            Toast.makeText(page, "同步失败", Toast.LENGTH_SHORT).show();
            Log.v("syn", "SYN_MSG_FAIL");
        }

    }
}
