package com.lantarel.menu;

import static com.lantarel.menu.Reading.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lantarel.AppHost;
import com.lantarel.R;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import readerstub.ReaderServer;

/** The reader's menu (the MENU key): colour plans, orientation, error report, help, close and exit, the top box. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderMenuMoreTest {

    @Test
    public void appliesTheColourPlansOfTheAssetAndKeepsTheChoice() throws Exception {
        ActivityController<MenuDemoActivity> c = openBook();
        MenuDemoActivity r = c.get();
        key(r, KeyEvent.KEYCODE_MENU);
        LinearLayout panel = (LinearLayout) r.tabMenuPanel.getContainer();
        GridView tabs = (GridView) panel.getChildAt(1);
        tabs.performItemClick(tabs.getChildAt(1), 1, 1);
        idle(50);
        GridView plans = (GridView) panel.getChildAt(0);
        assertEquals(8, plans.getAdapter().getCount());
        assertEquals("夜间", ((TextView) ((LinearLayout) plans.getChildAt(3)).getChildAt(1)).getText().toString());
        r.tabMenuDlg.dismiss();
        menu(r, 1, 3); // 夜间
        Drawn night = drawn(r);
        assertEquals(0xFF404040, (int) night.colors.get(1)); // header
        assertEquals(0xFFB0B0B0, (int) night.colors.get(3)); // text
        close(c);
        pick(appFrame, "104.ekd");
        assertEquals(0xFFB0B0B0, (int) drawn(startReader(appFrame).get()).colors.get(3));
    }

    @Test
    public void turnsToLandscapeAtTheSamePage() throws Exception {
        ActivityController<MenuDemoActivity> c = openBook();
        MenuDemoActivity r = c.get();
        tap(r.getBookLayout(), 300, 400);
        String portrait = page(r);
        menu(r, 2, 0); // 横竖屏
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, r.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land"); // the phone turns
        c.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertTrue(AppHost.runUntil(() -> r.findViewById(R.id.bookFrameLayout) != null, 10000));
        draw(r);
        assertTrue(MenuDemoActivity.screenWidth > MenuDemoActivity.screenHeight);
        Matcher first = Pattern.compile("Wren \\d+ ").matcher(page(r)); // the page at the same place
        assertTrue(first.find());
        assertTrue(page(r), portrait.contains(first.group()));
        tap(r.getBookLayout(), MenuDemoActivity.screenWidth - 20, 100);
        assertEquals(2, r.getBookLayout().getIndexPage()); // turning goes on
        assertTrue(page(r).contains("Wren") && !page(r).contains(first.group()));
    }

    @Test
    public void reportsAChapterError() throws Exception {
        MenuDemoActivity r = openBook().get();
        int before = ReaderServer.reports().size();
        menu(r, 2, 2); // 报错
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("选择错误类型", shadowOf(choice).getTitle().toString());
        ListView types = choice.findViewById(R.id.list_error_dialog);
        assertEquals(7, types.getAdapter().getCount());
        types.performItemClick(types.getAdapter().getView(2, null, types), 2, 2); // 章节缺失
        idle(50);
        assertEquals("报错提交成功！\n感谢您的支持！", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = ReaderServer.reports().get(before);
        assertEquals("SendError", sent.get("kind"));
        assertEquals("104", sent.get("bookid"));
        assertEquals("10401", sent.get("errorchapterid"));
        assertEquals("2", sent.get("errorcode"));
        assertEquals("章节缺失", sent.get("errorcontent"));
    }

    @Test
    public void theTopBoxTurnsChaptersAndOpensTheContents() throws Exception {
        MenuDemoActivity r = openBook().get();
        key(r, KeyEvent.KEYCODE_MENU);
        r.tabMenuDlg.findViewById(R.id.LinearLayout06).performClick(); // 下一章
        assertTrue(AppHost.runUntil(() -> !r.barProDia.isShowing(), 10000));
        assertEquals("Chapter 2", header(r));
        assertTrue(page(r).startsWith("Tock 1 "));
        key(r, KeyEvent.KEYCODE_MENU);
        r.tabMenuDlg.findViewById(R.id.LinearLayout04).performClick(); // 上一章
        assertTrue(AppHost.runUntil(() -> !r.barProDia.isShowing(), 10000));
        assertEquals("Chapter 1", header(r));
        assertTrue(page(r).startsWith("Wren 1 "));
        key(r, KeyEvent.KEYCODE_MENU);
        r.tabMenuDlg.findViewById(R.id.LinearLayout05).performClick(); // 目录: the book's contents (continuous reading)
        Intent contents = shadowOf(r).getNextStartedActivity();
        assertEquals("com.lantarel.progression.SectionInReadActivity", contents.getComponent().getClassName());
        assertEquals("104", contents.getStringExtra("bookid"));
    }

    @Test
    public void showsHelpClosesTheBookAndExits() throws Exception {
        ActivityController<MenuDemoActivity> c = openBook();
        MenuDemoActivity r = c.get();
        menu(r, 2, 3); // 帮助
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        ImageView picture = (ImageView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.img_help, shadowOf(picture.getDrawable()).getCreatedFromResId());
        picture.performClick();
        assertTrue(!help.isShowing());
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
