/*
 * Opens the demo book or a long .txt and works the reader's menu and top box. Each effect is
 * checked through the page index, drawn text sizes and colours, window brightness, started intents
 * or the stub server's records. The settings tests close the reader and start it again by picking
 * 104.ekd in appFrame, to show the choice outlives the activity. seek() feeds raw touch events to
 * the jump popup's SeekBar. The comment test logs in through LogActivity first, and the report
 * test reads ReaderServer.reports().
 */
package com.lantarel.menu;

import static com.lantarel.menu.Reading.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ActivityInfo;
import android.view.*;
import android.widget.*;

import com.lantarel.AppHost;
import com.lantarel.R;
import com.lantarel.register.LogActivity;
import com.lantarel.register.UserInfo;
import com.net.HttpFetcher;
import com.norvilor.AppUtils;

import java.net.URL;
import java.util.*;
import java.util.regex.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import readerstub.ReaderServer;

/** The reader's menu (the MENU key): its basic, colour and more tabs and the top box. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderMenuTest {

    @Test
    public void fontSizeWithItsPreviewAndBrightnessAreKept() throws Exception {
        ActivityController<MenuDemoActivity> c = openBook();
        MenuDemoActivity r = c.get();
        // sizes.get(3) is read as the body text size, the value the font buttons change.
        float size = drawn(r).sizes.get(3);
        int pages = r.getBookLayout().getPageCount();
        menu(r, 0, 0); // 字体大小
        View font = popup();
        // Three presses of the plus button raise the size by 3, for example from 18 to 21. The
        // label shows the new size cut to an int.
        for (int i = 0; i < 3; i++) {
            font.findViewById(R.id.btn_font_pl).performClick();
        }
        assertEquals("字体大小 ：" + (int) (size + 3), ((TextView) font.findViewById(R.id.id_textFont)).getText().toString());
        // The preview already draws the new size before OK is pressed, and OK keeps it. A larger
        // font must spread the book over more pages.
        assertEquals(size + 3, drawn(r).sizes.get(3), 0); // the preview
        font.findViewById(R.id.id_btOK).performClick();
        assertEquals(size + 3, drawn(r).sizes.get(3), 0);
        assertTrue(r.getBookLayout().getPageCount() > pages);
        menu(r, 0, 1); // 屏幕亮度
        // Brightness starts at 1.0, and two presses of the lower button bring it to 0.8, so each
        // press takes off about 0.1.
        assertEquals(1.0f, r.getWindow().getAttributes().screenBrightness, 0);
        View light = popup();
        light.findViewById(R.id.btn_light_small).performClick();
        light.findViewById(R.id.btn_light_small).performClick();
        assertEquals(0.8f, r.getWindow().getAttributes().screenBrightness, 0.001);
        // The popup is dismissed without any confirm button, yet the reopened reader still shows
        // 0.8, so brightness is kept as soon as it changes.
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
        // The list has 13 choices, and position 4 is the 7-second one.
        assertEquals(13, interval.getListView().getCount());
        shadowOf(interval).clickOnItem(4); // 7秒
        interval.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        menu(r, 0, 2); // 自动翻页
        // The page is still 0 at 6.9 s and 1 at 7.4 s, then 2 after another 7.5 s, so the interval
        // is counted again from each turn.
        idle(6900);
        assertEquals(0, r.getBookLayout().getIndexPage());
        idle(500);
        assertEquals(1, r.getBookLayout().getIndexPage());
        idle(7500);
        assertEquals(2, r.getBookLayout().getIndexPage());
        // The stopping tap does not itself turn the page: the index stays 2 through the next 20 s,
        // so no timer is still running.
        tap(r.getBookLayout(), 300, 400); // a touch stops it
        assertEquals("自动播放已经停止", ShadowToast.getTextOfLatestToast());
        idle(20000);
        assertEquals(2, r.getBookLayout().getIndexPage());
    }

    /** A finger on the seek bar at the given share of its width, then lifted. */
    static void seek(SeekBar bar, float share) {
        // x is the left padding plus the given share of the track between the paddings, so 0.5
        // lands in the middle of the track. y is half the bar's height, and the finger lifts 10 ms
        // after it goes down.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * share;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        idle(50);
    }

    @Test
    public void jumpsToAPercentageAndBack() throws Exception {
        ActivityGroup frame = start();
        writeLongTxt("long.txt");
        openInBrowser(frame, "long.txt");
        MenuDemoActivity r = startReader(frame).get();
        menu(r, 0, 3); // 跳转
        seek(popup().findViewById(R.id.sb), 0.5f);
        // At 50% the label reads 50.00%, and the reader has already moved to a line between 230
        // and 270 of the long file before any button is pressed.
        assertEquals("50.00%", ((TextView) popup().findViewById(R.id.tv)).getText().toString());
        int line = lineNumbers(r)[0];
        assertTrue(String.valueOf(line), line > 230 && line < 270);
        popup().findViewById(R.id.id_btGotoCancel).performClick();
        assertEquals(1, lineNumbers(r)[0]);
        menu(r, 0, 3);
        seek(popup().findViewById(R.id.sb), 0.5f);
        popup().findViewById(R.id.id_btGotoOK).performClick();
        int[] shown = lineNumbers(r);
        assertEquals(line, shown[0]);
        tap(r.getBookLayout(), 300, 400);
        assertEquals(shown[1] + 1, lineNumbers(r)[0]); // reading goes on from there
    }

    @Test
    public void commentsOnTheBookOnceLoggedIn() throws Exception {
        // The reset runs both before and after the test, so no logged-in user leaks into it or out
        // of it.
        UserInfo.reset(); // a new process: nobody logged in
        MenuDemoActivity r = openBook().get();
        menu(r, 0, 4); // 评论
        // With nobody logged in, the comment item starts LogActivity instead of opening a dialog.
        Intent login = shadowOf(r).getNextStartedActivity();
        assertEquals(LogActivity.class.getName(), login.getComponent().getClassName());
        Activity log = Robolectric.buildActivity(LogActivity.class, login).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = log.getComponentName(); // the system's task list: the login page on top
        shadowOf((ActivityManager) log.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        ((TextView) log.findViewById(R.id.et_LogActivity_username)).setText("reader01");
        ((TextView) log.findViewById(R.id.et_LogActivity_psword)).setText("123456");
        log.findViewById(R.id.btn_LogActivity_log).performClick();
        // runUntil waits up to 10 s for the login page to finish. If it never does, assertTrue
        // fails.
        assertTrue(AppHost.runUntil(log::isFinishing, 10000));
        menu(r, 0, 4);
        AlertDialog comment = ShadowAlertDialog.getLatestAlertDialog();
        // Once logged in, the same menu item opens the comment dialog, which shows the nickname of
        // the account that just logged in.
        assertEquals("发表昵称：书虫小王", ((TextView) comment.findViewById(R.id.logstatus_commentdlg_menu)).getText().toString());
        ((TextView) comment.findViewById(R.id.et_menu_comment)).setText("The winding key chapter is lovely.");
        comment.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The comment is checked by reading the book's threads back from AppUtils.bookThreadsUrl
        // for book 104, first 10 records, and searching for its text.
        String threads = new String(HttpFetcher.readAllBytes(new URL(AppUtils.bookThreadsUrl + "bookid=104&startRecord=1&recordCount=10").openStream()), "UTF-8");
        assertTrue(threads, threads.contains("The winding key chapter is lovely."));
        UserInfo.reset();
    }
    @Test
    public void appliesTheColourPlansOfTheAssetAndKeepsTheChoice() throws Exception {
        ActivityController<MenuDemoActivity> c = openBook();
        MenuDemoActivity r = c.get();
        menu(r, 1, 3); // 夜间, the fourth plan of assets/colorPlans.xml
        GridView plans = (GridView) ((ViewGroup) r.tabMenuPanel.getContainer()).getChildAt(0);
        // The grid holds 8 plans. In each cell the second child is the plan's label.
        assertEquals(8, plans.getAdapter().getCount());
        assertEquals("夜间", ((TextView) ((ViewGroup) plans.getChildAt(3)).getChildAt(1)).getText().toString());
        Drawn night = drawn(r);
        assertEquals(0xFF404040, (int) night.colors.get(1)); // header
        assertEquals(0xFFB0B0B0, (int) night.colors.get(3)); // text
        close(c);
        pick(appFrame, "104.ekd");
        // The night text colour survives closing the reader and picking the book again.
        assertEquals(0xFFB0B0B0, (int) drawn(startReader(appFrame).get()).colors.get(3));
    }

    @Test
    public void turnsToLandscapeAtTheSamePage() throws Exception {
        ActivityController<MenuDemoActivity> c = openBook();
        MenuDemoActivity r = c.get();
        tap(r.getBookLayout(), 300, 400);
        String portrait = page(r);
        menu(r, 2, 0); // 横竖屏
        // The menu item only requests landscape. The test then turns the phone itself with the
        // +land qualifier and a configuration change, and waits for the book frame to come back.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, r.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land"); // the phone turns
        c.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertTrue(AppHost.runUntil(() -> r.findViewById(R.id.bookFrameLayout) != null, 10000));
        draw(r);
        assertTrue(MenuDemoActivity.screenWidth > MenuDemoActivity.screenHeight);
        // The first numbered Wren line on the landscape page must also appear on the portrait
        // page. Page breaks differ between the two layouts, so this checks that the reading place,
        // not the page number, was kept.
        Matcher first = Pattern.compile("Wren \\d+ ").matcher(page(r)); // the page at the same place
        assertTrue(first.find());
        assertTrue(page(r), portrait.contains(first.group()));
        // The tap uses the new screenWidth so it lands in the right half of the landscape screen.
        // The next page must not repeat that Wren line.
        tap(r.getBookLayout(), MenuDemoActivity.screenWidth - 20, 100);
        assertEquals(2, r.getBookLayout().getIndexPage()); // turning goes on
        assertTrue(page(r).contains("Wren") && !page(r).contains(first.group()));
    }

    @Test
    public void theTopBoxTurnsChaptersAndOpensTheContents() throws Exception {
        MenuDemoActivity r = openBook().get();
        topBox(r, R.id.LinearLayout06); // 下一章
        assertEquals("Chapter 2", header(r));
        // Both moves land at the start of a chapter (Tock 1, then Wren 1), not at the earlier
        // reading place.
        assertTrue(page(r).startsWith("Tock 1 "));
        topBox(r, R.id.LinearLayout04); // 上一章
        assertEquals("Chapter 1", header(r));
        assertTrue(page(r).startsWith("Wren 1 "));
        key(r, KeyEvent.KEYCODE_MENU);
        // The contents entry is reached through the dialog the MENU key opens. It starts
        // SectionInReadActivity with bookid passed as the string "104".
        r.tabMenuDlg.findViewById(R.id.LinearLayout05).performClick(); // 目录: the book's contents (continuous reading)
        Intent contents = shadowOf(r).getNextStartedActivity();
        assertEquals("com.lantarel.progression.SectionInReadActivity", contents.getComponent().getClassName());
        assertEquals("104", contents.getStringExtra("bookid"));
    }

    @Test
    public void reportsAnErrorShowsHelpClosesTheBookAndExits() throws Exception {
        ActivityController<MenuDemoActivity> c = openBook();
        MenuDemoActivity r = c.get();
        // The count is taken before the report, so the new report is found at index before
        // whatever earlier tests left behind.
        int before = ReaderServer.reports().size();
        menu(r, 2, 2); // 报错
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("选择错误类型", shadowOf(choice).getTitle().toString());
        ListView types = choice.findViewById(R.id.list_error_dialog);
        assertEquals(7, types.getAdapter().getCount());
        // Position 2 of the 7 types is sent as errorcode "2" along with its label, for chapter
        // 10401, the first chapter laid out.
        types.performItemClick(types.getAdapter().getView(2, null, types), 2, 2); // 章节缺失
        assertTrue(AppHost.runUntil(() -> "报错提交成功！\n感谢您的支持！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Map<String, String> sent = ReaderServer.reports().get(before);
        assertEquals(Arrays.asList("SendError", "104", "10401", "2", "章节缺失"), Arrays.asList(sent.get("kind"),
                sent.get("bookid"), sent.get("errorchapterid"), sent.get("errorcode"), sent.get("errorcontent")));
        menu(r, 2, 3); // 帮助
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        // The help picture is the first child of the dialog's content, and a click on it dismisses
        // the dialog.
        ImageView picture = (ImageView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.img_help, shadowOf(picture.getDrawable()).getCreatedFromResId());
        picture.performClick();
        assertTrue(!help.isShowing());
        // Closing the reading finishes only the reader. Exit asks for confirmation and then also
        // finishes the browser page underneath.
        menu(r, 0, 7); // 关闭阅读
        assertTrue(r.isFinishing());
        close(c);
        pick(appFrame, "104.ekd");
        r = startReader(appFrame).get();
        menu(r, 2, 7); // 退出
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出软件吗？", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        assertTrue(r.isFinishing());
        assertTrue(AppHost.currentPage(appFrame).isFinishing()); // the SD card browser too
    }
}
