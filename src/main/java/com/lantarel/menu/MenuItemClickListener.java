/*
 * Handles taps on the reading menu. It first highlights the tapped item, then
 * MenuDemoActivity.openCount decides what the index means: with 0 the main entries, with 1 a
 * background color plan, with 2 further options. Most entries dismiss tabMenuDlg and any
 * switchPopup before opening a popup or dialog or toggling a setting. Reader-wide flags live in
 * ReaderSettings, while the activity's bookWidget, bookAdapter and handler make the visible
 * changes.
 */
package com.lantarel.menu;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lantarel.R;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.Tab1;
import com.lantarel.bookactions.LoginChecker;
import com.image.ScreenState;
import com.zalratec.ReaderSettings;

import java.util.ArrayList;
import java.util.HashMap;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final MenuDemoActivity activity;

    MenuItemClickListener(final MenuDemoActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int index,
                           long id) {
        // Highlighting happens for every openCount value, including values that the switch below
        // ignores.
        activity.tabMenuPanel.highlightItem(index);
        switch (MenuDemoActivity.openCount) {
            default:
                break;

            // 第一次菜单
            case 0:
                switch (index) {
                    // The font popup opens only if the menu was showing, since the call sits
                    // inside that check. A screen height of 800 gives it 800 / 4 = 200.
                    case 0:
                        System.out.println("  FONT");
                        if (activity.tabMenuDlg.isShowing()) {
                            (activity.tabMenuDlg).dismiss();
                            if (activity.switchPopup != null)
                                (activity.switchPopup).dismiss();
                            activity.popupFont(ScreenState.screenHeight / 4);
                        }

                        break;
                    case 1:
                        if (activity.tabMenuDlg.isShowing()) {
                            (activity.tabMenuDlg).dismiss();

                            if (activity.switchPopup != null)
                                (activity.switchPopup).dismiss();
                            // The brightness popup gets a sixth of the screen height; 800 / 6 is
                            // 133 by integer division.
                            activity.popupLight(ScreenState.screenHeight / 6);
                        }
                        break;
                    case 2:
                        // Index 2 flips autoPlayEnabled, but the code below runs either way: it
                        // clears backward pages, keeps the screen on, sets autoPlayState and
                        // schedules a PageRefreshTask.
                        ReaderSettings.autoPlayEnabled = !ReaderSettings.autoPlayEnabled;
                        if (activity.tabMenuDlg.isShowing()) {
                            (activity.tabMenuDlg).dismiss();
                            if (activity.switchPopup != null)
                                (activity.switchPopup).dismiss();
                        }
                        (activity.bookWidget.pageView).clearBackward();
                        activity.getWindow().setFlags
                                (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        activity.autoPlayState = true;

                        // The first refresh is delayed by TimeOptions.values[autoSetIdx] times
                        // 1000 ms; a value of 5 gives 5000 ms.
                        activity.autoPlayRunnable = new PageRefreshTask(this);

                        (activity.handler).postDelayed((activity.autoPlayRunnable),
                                TimeOptions.values[ReaderSettings.autoSetIdx] * 1000);
                        break;
                    case 3:
                        if (activity.tabMenuDlg.isShowing()) {
                            (activity.tabMenuDlg).dismiss();

                            if (activity.switchPopup != null)
                                (activity.switchPopup).dismiss();
                            activity.popupGoto(ScreenState.screenHeight / 4);
                        }

                        break;
                    case 4:

                        if (activity.tabMenuDlg.isShowing()) {
                            (activity.tabMenuDlg).dismiss();
                        }

                        // Commenting needs a login. A null or empty nickname, or the literal
                        // "null1", opens LoginChecker on Tab1.instance and ends the handler.
                        if (UserInfo.nickName == null
                                || UserInfo.nickName.equals("")
                                || UserInfo.nickName.equals("null1")) {
                            new LoginChecker(Tab1.instance);//必须先登录
                            return;
                        }
                        // A book id of 0 marks a local file, which cannot take comments, so only a
                        // toast is shown.
                        int onlineId = activity.book.getBookId();
                        if (onlineId == 0) {
                            activity.showToast7("本地文件，无法评论");
                            return;
                        }
                        // chapterIdx holds the same book id; CommentSubmitListener receives it
                        // together with the text field.
                        int chapterIdx = activity.book.getBookId();
                        // 添加评论
                        View v;
                        v = LayoutInflater.from(activity).inflate(
                                R.layout.comment_dialog, null);
                        final EditText origalEditText = ((EditText) v
                                .findViewById(R.id.et_menu_comment));
                        TextView nameTextView = (TextView) v
                                .findViewById(R.id.logstatus_commentdlg_menu);
                        nameTextView.setText("发表昵称：" + UserInfo.nickName);
                        new AlertDialog.Builder(activity)
                                .setIcon(android.R.drawable.ic_menu_info_details)
                                .setTitle("请输入评论内容")
                                .setView(v)
                                .setPositiveButton("提交",
                                        new CommentSubmitListener(this, origalEditText, chapterIdx))
                                .setNegativeButton("取消", null).show();

                        break;
                    case 5:
                        // Index 5 only resets the item's background color to 0, which is
                        // transparent.
                        view.setBackgroundColor(0);
                        break;
                    case 6:
                        // Index 6 flips verticalMode. Setting the same adapter again and
                        // invalidating redraws the book, and the new mode is written to prefsDemo
                        // under EXTRA_SETTING_KEY.
                        ReaderSettings.verticalMode = !ReaderSettings.verticalMode;
                        (activity.bookWidget).setPageAdapter(activity.bookAdapter);
                        activity.bookWidget.invalidate();
                        activity.prefsDemo.putBoolean(
                                ReaderSettings.EXTRA_SETTING_KEY, ReaderSettings.verticalMode);
                        view.setBackgroundColor(0);
                        break;
                    case 7:
                        activity.finish();
                        break;
                }
                break;

            case 1:
                // With openCount 1 the index is the color plan: it is stored in colorIndex and
                // applied to both the activity and the adapter, then the book is redrawn.
                activity.colorIndex = index;
                activity.applyColorPlan(index);
                (activity.bookAdapter)
                        .setBackgroundIndex(index);
                (activity.bookWidget)
                        .setPageAdapter(activity.bookAdapter);
                activity.bookWidget.invalidate();
                break;
            case 2:
                switch (index) {
                    case 3:
                        if (activity.tabMenuDlg.isShowing()) {
                            (activity.tabMenuDlg).dismiss();
                            // The help picture appears only if the menu was showing.
                            MenuDemoActivity.showHelp(activity, activity);
                        }

                        break;

                    // Index 7 shows managed dialog 0 and index 1 shows dialog 1, each after the
                    // menu and any popup have closed.
                    case 7:

                        if (activity.tabMenuDlg.isShowing()) {
                            (activity.tabMenuDlg).dismiss();

                            if (activity.switchPopup != null)
                                (activity.switchPopup).dismiss();
                        }
                        activity.showDialog(0);
                        break;

                    case 1:
                        if (activity.tabMenuDlg.isShowing()) {
                            (activity.tabMenuDlg).dismiss();

                            if (activity.switchPopup != null)
                                (activity.switchPopup).dismiss();
                        }
                        activity.showDialog(1);
                        break;

                    case 0:

                        // The current orientation is read and passed to changeOrientation.
                        activity.screenDirection = activity.getResources().getConfiguration().orientation;
                        (activity.tabMenuDlg).dismiss();
                        MenuDemoActivity.changeOrientation(activity, activity.screenDirection);
                        break;
                    case 2:
                        // Unlike the other branches, this dismisses the menu whenever the field is
                        // non-null, whether or not it is showing.
                        if (activity.tabMenuDlg != null)
                            (activity.tabMenuDlg).dismiss();


                        // Error reports also need an online book; an id of 0 only shows a toast.
                        int online = activity.book.getBookId();
                        if (online == 0) {
                            activity.showToast7("本地文件，无法报错");
                            return;
                        }
                        View dialogView = null;
                        AlertDialog dialog = null;
                        dialogView = LayoutInflater.from(activity).inflate(
                                R.layout.senderror_list_dialog, null);
                        // The error list is stored in activity.chapterListView, replacing whatever
                        // list that field held before.
                        activity.chapterListView = ((ListView) dialogView
                                .findViewById(R.id.list_error_dialog));
                        // The dialog is shown before its list has an adapter; the list is filled
                        // later in this same call.
                        dialog = new AlertDialog.Builder(activity)
                                .setTitle("选择错误类型").setView(dialogView).show();
                        // Seven fixed error types, each a map with the single key "error" that
                        // SimpleAdapter binds to text1.
                        ArrayList<HashMap<String, Object>> adapterList = new ArrayList<HashMap<String, Object>>();
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("error", "章节顺序错误");
                        adapterList.add(map);

                        map = new HashMap<String, Object>();
                        map.put("error", "有重复章节");
                        adapterList.add(map);

                        map = new HashMap<String, Object>();
                        map.put("error", "章节缺失");
                        adapterList.add(map);

                        map = new HashMap<String, Object>();
                        map.put("error", "内容格式错乱，有广告");
                        adapterList.add(map);

                        map = new HashMap<String, Object>();
                        map.put("error", "内容错别字太多");
                        adapterList.add(map);

                        map = new HashMap<String, Object>();
                        map.put("error", "内容不完整");
                        adapterList.add(map);

                        map = new HashMap<String, Object>();
                        map.put("error", "有不文明内容");
                        adapterList.add(map);
                        final SimpleAdapter adapter = new SimpleAdapter(
                                activity,
                                adapterList,
                                android.R.layout.simple_list_item_1,
                                new String[]{"error"},
                                new int[]{android.R.id.text1});
                        (activity.chapterListView).setAdapter(adapter);
                        // ErrorReportListener receives the open dialog and the same list of maps
                        // that backs the adapter.
                        activity.chapterListView
                                .setOnItemClickListener(new ErrorReportListener(
                                        this, dialog, adapterList));

                        break;
                    default:
                        // Any other index in this set only resets the item's background to
                        // transparent.
                        view.setBackgroundColor(0);
                        break;
                }
                break;
        }
    }
}
