package com.lantarel.menu;

import static com.lantarel.menu.Reading.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import com.lantarel.AppHost;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;
import com.lantarel.shelf.Tab1;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lantarel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The reader's menu (the MENU key): its three tabs and the top box. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderMenuTest {

    /** The MENU key, the tab, then the item of that tab. */
    static void menu(MenuDemoActivity r, int tab, int item) {
        key(r, KeyEvent.KEYCODE_MENU);
        assertTrue(r.tabMenuDlg.isShowing());
        LinearLayout panel = (LinearLayout) r.tabMenuPanel.getContainer();
        GridView tabs = (GridView) panel.getChildAt(1);
        tabs.performItemClick(tabs.getChildAt(tab), tab, tab);
        idle(50);
        GridView items = (GridView) panel.getChildAt(0);
        System.out.println("ITEMS " + items.getChildCount() + " " + items.getAdapter().getCount());
        items.performItemClick(items.getChildAt(item), item, item);
        idle(50);
    }

    @Test
    public void explore() throws Exception {
        com.lantarel.register.UserInfo.reset();
        ActivityGroup frame = AppHost.startApp();
        writeEkd(104, BOOK);
        openInBrowser(frame, "ekoudai", "collect", "104.ekd");
        ActivityController<MenuDemoActivity> c = startReader(frame);
        MenuDemoActivity r = c.get();
        menu(r, 0, 4); // comment
        Intent login = shadowOf(r).getNextStartedActivity();
        System.out.println("LOGIN " + login);
        Activity log = Robolectric.buildActivity(com.lantarel.register.LogActivity.class, login).setup().get();
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(log, log.getClass());
        shadowOf((android.app.ActivityManager) log.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(task));
        ((TextView) log.findViewById(R.id.et_LogActivity_username)).setText("reader01");
        ((TextView) log.findViewById(R.id.et_LogActivity_psword)).setText("123456");
        log.findViewById(R.id.btn_LogActivity_log).performClick();
        AppHost.runUntil(log::isFinishing, 10000);
        System.out.println("LOGGED " + log.isFinishing() + " " + com.lantarel.register.UserInfo.nickName);
        menu(r, 0, 4);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("DLG " + shadowOf(d).getTitle());
        ((TextView) d.findViewById(R.id.et_menu_comment)).setText("The orchard chapter is lovely.");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        System.out.println("COMMENTED " + ShadowToast.getTextOfLatestToast());

        menu(r, 2, 0); // orientation
        System.out.println("ORIENT req " + r.getRequestedOrientation() + " dir " + r.screenDirection);
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        AppHost.runUntil(() -> r.findViewById(R.id.bookFrameLayout) != null, 10000);
        draw(r);
        System.out.println("LAND " + MenuDemoActivity.screenWidth + "x" + MenuDemoActivity.screenHeight + " page " + r.getBookLayout().getIndexPage() + "/" + r.getBookLayout().getPageCount() + " [" + page(r) + "]");
        tap(r.getBookLayout(), MenuDemoActivity.screenWidth - 20, 100);
        System.out.println("LAND2 " + r.getBookLayout().getIndexPage());

        // top box
        key(r, KeyEvent.KEYCODE_MENU);
        r.tabMenuDlg.findViewById(R.id.LinearLayout06).performClick();
        AppHost.runUntil(() -> r.barProDia == null || !r.barProDia.isShowing(), 10000);
        System.out.println("NEXTCH " + header(r) + " " + r.getBookLayout().getIndexPage());
        key(r, KeyEvent.KEYCODE_MENU);
        r.tabMenuDlg.findViewById(R.id.LinearLayout04).performClick();
        AppHost.runUntil(() -> r.barProDia == null || !r.barProDia.isShowing(), 10000);
        System.out.println("PREVCH " + header(r) + " " + r.getBookLayout().getIndexPage());
        key(r, KeyEvent.KEYCODE_MENU);
        r.tabMenuDlg.findViewById(R.id.LinearLayout05).performClick();
        System.out.println("LIST " + shadowOf(r).peekNextStartedActivity());

        menu(r, 2, 7); // exit
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("EXIT " + shadowOf(exit).getTitle());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        System.out.println("EXITED " + r.isFinishing() + " " + frame.isFinishing());
    }
}
