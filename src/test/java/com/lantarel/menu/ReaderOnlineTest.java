package com.lantarel.menu;

import static com.lantarel.menu.Reading.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.GridView;
import android.widget.ListView;

import com.lantarel.AppHost;
import com.lantarel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Online books: chapters fetched from the server through the book city's book page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderOnlineTest {

    /** The bottom bar's book city, then the named book of its list, until its book page shows. */
    static Activity bookPage(ActivityGroup frame, String name) {
        AppHost.runUntil(() -> AppHost.currentPage(frame).getClass().getSimpleName().equals("ShelfFrontPage"), 10000);
        GridView bar = frame.findViewById(R.id.ButtonBar);
        bar.performItemClick(bar.getChildAt(1), 1, 1);
        AppHost.runUntil(() -> AppHost.currentPage(frame).getClass().getSimpleName().equals("MainActivity")
                && ((ViewGroup) AppHost.currentPage(frame).findViewById(R.id.ListView01)).getChildCount() > 0, 20000);
        ViewGroup list = AppHost.currentPage(frame).findViewById(R.id.ListView01);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), name)) {
                list.getChildAt(i).performClick();
            }
        }
        AppHost.runUntil(() -> AppHost.currentPage(frame).getClass().getSimpleName().equals("BookmainActivity"), 20000);
        AppHost.runUntil(() -> false, 1000);
        return AppHost.currentPage(frame);
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** The text of the page shown, without the paragraph indents. */
    static String shown(MenuDemoActivity r) {
        return page(r).replace("\u3000", "");
    }

    @Test
    public void readsAnOnlineBookChapterAfterChapterWithTheNextChapterPreloaded() throws Exception {
        ActivityGroup frame = AppHost.startApp();
        bookPage(frame, "星河剑仙").findViewById(R.id.startread_but).performClick(); // 开始阅读
        MenuDemoActivity r = startReader(frame).get();
        assertEquals(4, r.book.getFormat());
        assertTrue(shown(r), shown(r).startsWith("夜色如墨，星河自天际垂落"));
        assertEquals("第一章 断剑", header(r));
        // the chapter after the two laid out is fetched ahead into the cache
        File preloaded = new File(Environment.getExternalStorageDirectory(), "bookshelf/reLoadChp/101/10103");
        assertTrue(AppHost.runUntil(preloaded::exists, 10000));
        tap(r.getBookLayout(), 300, 400);
        assertEquals("第二章 老道", header(r));
        assertTrue(shown(r).startsWith("第二天，镇上来了一个邋遢老道"));
        tap(r.getBookLayout(), 300, 400);
        assertEquals("第三章 上山", header(r));
        assertTrue(shown(r).startsWith("山路九十九折"));
        assertFalse(preloaded.exists()); // read from the cache
        tap(r.getBookLayout(), 300, 400);
        assertEquals("已经是本书最后一页", ShadowToast.getTextOfLatestToast());
        tap(r.getBookLayout(), 20, 400); // back
        assertEquals("第二章 老道", header(r));
        tap(r.getBookLayout(), 20, 400);
        assertEquals("第一章 断剑", header(r));
        tap(r.getBookLayout(), 300, 400);
        assertEquals("第二章 老道", header(r));
    }

    @Test
    public void opensAnOnlineBookAtTheChapterChosenInItsContents() throws Exception {
        ActivityGroup frame = AppHost.startApp();
        bookPage(frame, "星河剑仙").findViewById(R.id.sectionswatch).performClick(); // 目录
        AppHost.runUntil(() -> AppHost.currentPage(frame).getClass().getSimpleName().equals("SectionActivity"), 10000);
        ListView sections = AppHost.currentPage(frame).findViewById(R.id.sectionlist);
        AppHost.runUntil(() -> sections.getAdapter() != null && sections.getAdapter().getCount() >= 3, 10000);
        View second = sections.getAdapter().getView(1, null, sections);
        assertTrue(shows(second, "第二章 老道"));
        sections.performItemClick(second, 1, 1);
        MenuDemoActivity r = startReader(frame).get();
        assertEquals("第二章 老道", header(r));
        assertTrue(shown(r).startsWith("第二天，镇上来了一个邋遢老道"));
        tap(r.getBookLayout(), 300, 400);
        assertEquals("第三章 上山", header(r));
    }

    @Test
    public void retriesTheNextChapterWhenTheNetworkFails() throws Exception {
        ActivityGroup frame = AppHost.startApp();
        bookPage(frame, "星河剑仙").findViewById(R.id.startread_but).performClick();
        MenuDemoActivity r = startReader(frame).get();
        tap(r.getBookLayout(), 300, 400);
        network(false);
        tap(r.getBookLayout(), 300, 400); // the third chapter can't be fetched
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络异常", shadowOf(error).getTitle().toString());
        network(true);
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 重试
        idle(100);
        assertEquals("第三章 上山", header(r));
        assertTrue(shown(r).startsWith("山路九十九折"));
    }
}
