package com.lantarel.menu;

import static com.lantarel.menu.Reading.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lantarel.AppHost;
import com.lantarel.R;
import com.lantarel.register.LogActivity;
import com.lantarel.register.UserInfo;
import com.zalratec.ReaderSettings;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The reader's menu (the MENU key): font, brightness, auto turning, jump, comment. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderMenuTest {

    @Test
    public void fontSizeWithItsPreviewAndBrightnessAreKept() throws Exception {
        ActivityController<MenuDemoActivity> c = openBook();
        MenuDemoActivity r = c.get();
        float size = drawn(r).sizes.get(3);
        int pages = r.getBookLayout().getPageCount();
        menu(r, 0, 0); // 字体大小
        View font = popup();
        for (int i = 0; i < 3; i++) {
            font.findViewById(R.id.btn_font_pl).performClick();
        }
        assertEquals("字体大小 ：" + (int) (size + 3), ((TextView) font.findViewById(R.id.id_textFont)).getText().toString());
        assertEquals(size + 3, drawn(r).sizes.get(3), 0); // the preview
        font.findViewById(R.id.id_btOK).performClick();
        assertEquals(size + 3, drawn(r).sizes.get(3), 0);
        assertTrue(r.getBookLayout().getPageCount() > pages);
        menu(r, 0, 1); // 屏幕亮度
        assertEquals(1.0f, r.getWindow().getAttributes().screenBrightness, 0);
        View light = popup();
        light.findViewById(R.id.btn_light_small).performClick();
        light.findViewById(R.id.btn_light_small).performClick();
        assertEquals(0.8f, r.getWindow().getAttributes().screenBrightness, 0.001);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss(); // back or a tap outside
        close(c);
        pick(appFrame, "104.ekd");
        MenuDemoActivity again = startReader(appFrame).get();
        assertEquals(size + 3, drawn(again).sizes.get(3), 0);
        assertEquals(0.8f, again.getWindow().getAttributes().screenBrightness, 0.001);
    }

    @Test
    public void turnsPagesAutomaticallyAtTheChosenInterval() throws Exception {
        MenuDemoActivity r = openBook().get();
        menu(r, 2, 1); // 翻页间隔
        AlertDialog interval = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(13, interval.getListView().getCount());
        shadowOf(interval).clickOnItem(4); // 7秒
        interval.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        menu(r, 0, 2); // 自动翻页
        idle(6900);
        assertEquals(0, r.getBookLayout().getIndexPage());
        idle(500);
        assertEquals(1, r.getBookLayout().getIndexPage());
        idle(7500);
        assertEquals(2, r.getBookLayout().getIndexPage());
        tap(r.getBookLayout(), 300, 400); // a touch stops it
        assertEquals("自动播放已经停止", ShadowToast.getTextOfLatestToast());
        idle(20000);
        assertEquals(2, r.getBookLayout().getIndexPage());
    }

    /** A finger on the seek bar at the given share of its width, then lifted. */
    static void seek(SeekBar bar, float share) {
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * share;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        idle(50);
    }

    @Test
    public void jumpsToAPercentageAndBack() throws Exception {
        ActivityGroup frame = AppHost.startApp();
        writeLongTxt("long.txt");
        openInBrowser(frame, "long.txt");
        MenuDemoActivity r = startReader(frame).get();
        menu(r, 0, 3); // 跳转
        seek(popup().findViewById(R.id.sb), 0.5f);
        assertEquals("50.00%", ((TextView) popup().findViewById(R.id.tv)).getText().toString());
        int line = lineNumbers(r)[0];
        assertTrue(String.valueOf(line), line > 330 && line < 370);
        popup().findViewById(R.id.id_btGotoCancel).performClick();
        assertEquals(1, lineNumbers(r)[0]);
        menu(r, 0, 3);
        seek(popup().findViewById(R.id.sb), 0.5f);
        popup().findViewById(R.id.id_btGotoOK).performClick();
        assertEquals(line, lineNumbers(r)[0]);
        tap(r.getBookLayout(), 300, 400);
        assertEquals(lineNumbers(r)[0], line + 14); // reading goes on from there
    }

    @Test
    public void commentsOnTheBookOnceLoggedIn() throws Exception {
        UserInfo.reset(); // a new process: nobody logged in
        MenuDemoActivity r = openBook().get();
        menu(r, 0, 4); // 评论
        Intent login = shadowOf(r).getNextStartedActivity();
        assertEquals(LogActivity.class.getName(), login.getComponent().getClassName());
        Activity log = Robolectric.buildActivity(LogActivity.class, login).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(log, LogActivity.class);
        shadowOf((ActivityManager) log.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        ((TextView) log.findViewById(R.id.et_LogActivity_username)).setText("reader01");
        ((TextView) log.findViewById(R.id.et_LogActivity_psword)).setText("123456");
        log.findViewById(R.id.btn_LogActivity_log).performClick();
        assertTrue(AppHost.runUntil(log::isFinishing, 10000));
        menu(r, 0, 4);
        AlertDialog comment = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发表昵称：书虫小王", ((TextView) comment.findViewById(R.id.logstatus_commentdlg_menu)).getText().toString());
        ((TextView) comment.findViewById(R.id.et_menu_comment)).setText("The winding key chapter is lovely.");
        comment.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        String threads = new String(com.net.HttpFetcher.readAllBytes(new java.net.URL(com.norvilor.AppUtils.bookThreadsUrl
                + "bookid=104&startRecord=1&recordCount=10").openStream()), "UTF-8");
        assertTrue(threads, threads.contains("The winding key chapter is lovely."));
        UserInfo.reset();
    }
}
