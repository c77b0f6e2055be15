/*
 * Runs the shelf page's pop-up menu items, choosing the action by the clicked position from 0 to
 * 7. The actions are: sync or reopen a cached tab, check for updates, open advanced settings, open
 * the download manager, feedback, share, about, and exit confirmation. Several branches act on
 * static state shared through BookData, UserInfo, Tab1 and ShelfFramePage. Whatever the position,
 * the menu dialog is dismissed at the end if it is still showing.
 */
package com.lantarel.shelf;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lantarel.R;
import com.lantarel.advancedSettings.AdvancedSettings;
import com.lantarel.advancedSettings.UpdateChecker;
import com.lantarel.download.Managedownload;
import com.lantarel.menu.BaseActivity;
import com.lantarel.register.UserInfo;
import com.lantarel.sync.SyncXmlWriter;
import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.image.FeedbackDialog;
import com.norvilor.AppUtils;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final ShelfFramePage page;

    MenuItemClickListener(ShelfFramePage page) {
        this.page = page;
    }

    public final void onItemClick(AdapterView adapterView, View popupView, int popupIdx, long id) {
        switch (popupIdx) {
        case 0:
            // 云同步
            if (ShelfFramePage.refreshMenuMode) {
                Intent intentCached = new Intent();
                intentCached = (Intent) BookData.cachedItems.get(BookData.selectedIndex - 1);

                BaseActivity activity = BookData.currentActivity;
                ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK,
                        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.startTabActivity(intentCached, activity.getClass(), BookData.currentActivity.getClass());
                Tab1.instance.setTitleBarVisible(false);
                Log.d("uuu", "IntentNum = " + BookData.selectedIndex);

            } else {
                // A stored password equal to "null1" sends the user to LoginChecker instead of
                // syncing.
                if (UserInfo.userPassword.toString().equals("null1")) {
                    new LoginChecker(page);

                } else {
                    boolean b = false;
                    // writeSyncFile returning false leads to the toast saying the local collection
                    // has not changed.
                    b = SyncXmlWriter.writeSyncFile(page);
                    if (b) {

                        // The dialog and thread start only while AppUtils.pending is set.
                        // connectionFinished is cleared first so the loader thread starts from an
                        // unfinished state, and the dialog can be cancelled through
                        // CancelListener.
                        if (AppUtils.pending) {
                            BookData.connectDialog = ProgressDialog.show(Tab1.instance, "同步中..",
                                    "同步中..请稍候....", true, true);
                            BookData.connectionFinished = false;
                            BookData.connectDialog.setOnCancelListener(new CancelListener(this));

                            new Thread(new LoadLocusRunnable(this)).start();
                        }
                    
                    } else {
                        Toast.makeText(page, "本地收藏没有变化，更新失败！", Toast.LENGTH_SHORT).show();

                    }
                }
            }
            break;

        case 1:
            // 版本更新
            if (UpdateChecker.isNetworkAvailable(page)) {
                boolean f;
                f = UpdateChecker.checkUpdate(page, false);

                if (f) {
                    page.showUpdateDialog(page);
                } else {
                    Toast.makeText(page, "您使用的已经是最新版本，不需要更新！", Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(page, "没有检测到可用网络，请检查设备网络连接情况！", Toast.LENGTH_SHORT).show();

            }
            break;

        case 2:
            // 高级设置
            Intent intent = new Intent(page, AdvancedSettings.class);
            page.startActivity(intent);
            break;
        case 3:
            // 下载管理
            LocalActivityManager manager = Tab1.instance.getLocalActivityManager();// 获得当前tab里的activity管理器
            // The tab's current activity is looked up by the id tabCounter - 1, and the
            // download manager is started from it.
            page.currentActivity = (BaseActivity) manager.getActivity(Tab1.tabCounter - 1 + "");// 获得当前activity
            Log.e("act", "gotoMain currAct = " + page.currentActivity);
            Intent i = new Intent(page.currentActivity, Managedownload.class);
            page.currentActivity.startActivity(i);
            break;
        case 4:
            FeedbackDialog.showFeedbackDialog(page);
            break;
        case 5:
            page.shareApp();
            break;
        case 6:
            page.showAboutDialog();
            break;
        case 7:
            // 退出软件
            new AlertDialog.Builder(page).setIcon(R.drawable.dialog).setTitle("退出确认").setMessage(
                    "确定退出软件吗？").setPositiveButton("确定", new ConfirmDialogListener(this)).setNegativeButton("取消", null)
                    .show();
            break;
        }
        // This runs after every branch, including a position outside 0 to 7, which matches no
        // case.
        if (page.menuDialog != null && page.menuDialog.isShowing()) {
            page.menuDialog.dismiss();
        }
    }
}
