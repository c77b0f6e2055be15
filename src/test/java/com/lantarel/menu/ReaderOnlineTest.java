/*
 * Reads a three-chapter book from the stub server, reached through the book city, and checks
 * headers, page text, the preloaded chapter file and the dialogs shown when the network drops.
 * bookPage() walks from the start frame to the book page by polling AppHost.currentPage at each
 * step, and read() starts the reader from there. network() replaces the shadow
 * ConnectivityManager's active network, so later fetches see it up or down. shown() strips the
 * U+3000 indents so page text can be compared with plain strings.
 */
package com.lantarel.menu;

import static com.lantarel.menu.Reading.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.view.*;
import android.widget.*;

import com.lantarel.AppHost;
import com.lantarel.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

/** Online books (星河剑仙, three one-page chapters on the server) from the book city's book page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderOnlineTest {

    /** The app's start, the bottom bar's book city, then 星河剑仙 in its list, until its book page shows. */
    static Activity bookPage() throws Exception {
        ActivityGroup frame = start();
        // runUntil's result is not checked here. If a wait times out, the next lookup fails
        // instead of the wait itself.
        AppHost.runUntil(() -> AppHost.currentPage(frame).getClass().getSimpleName().equals("ShelfFrontPage"), 10000);
        GridView bar = frame.findViewById(R.id.ButtonBar);
        // Position 1 of the bottom bar is the book city.
        bar.performItemClick(bar.getChildAt(1), 1, 1);
        AppHost.runUntil(() -> AppHost.currentPage(frame).getClass().getSimpleName().equals("MainActivity")
                && ((ViewGroup) AppHost.currentPage(frame).findViewById(R.id.ListView01)).getChildCount() > 0, 20000);
        ViewGroup list = AppHost.currentPage(frame).findViewById(R.id.ListView01);
        // A row is matched when any TextView inside it contains the title, and every matching row
        // gets clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), "星河剑仙")) {
                list.getChildAt(i).performClick();
            }
        }
        AppHost.runUntil(() -> AppHost.currentPage(frame).findViewById(R.id.mainbookname) != null
                && ((TextView) AppHost.currentPage(frame).findViewById(R.id.mainbookname)).length() > 0, 20000);
        return AppHost.currentPage(frame);
    }

    /**
     * Searches the view tree depth first and returns true when this view or any descendant is a
     * TextView containing text. Because of |=, the search goes on after a match. For example, a
     * row layout holding the title TextView gives true.
     */
    static boolean shows(View v, String text) {
        boolean found = v instanceof TextView && ((TextView) v).getText().toString().contains(text);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found |= shows(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    /** The phone's network comes or goes. */
    static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The detailed state and the state are set to agree, on a Wi-Fi network marked available,
        // so every connectivity check sees the same answer.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** The text of the page shown, without the paragraph indents. */
    static String shown(MenuDemoActivity r) {
        return page(r).replace("\u3000", "");
    }

    static MenuDemoActivity read() throws Exception {
        bookPage().findViewById(R.id.startread_but).performClick(); // 开始阅读
        return startReader(appFrame).get();
    }

    @Test
    public void readsChapterAfterChapterWithTheNextChapterPreloaded() throws Exception {
        MenuDemoActivity r = read();
        assertTrue(shown(r), shown(r).startsWith("夜色如墨，星河自天际垂落"));
        assertEquals("第一章 断剑", header(r));
        // The file must appear while the first chapter is showing, before any tap, which shows the
        // next chapter was fetched ahead.
        File preloaded = sd("bookshelf/reLoadChp/101/10103"); // the chapter after the two laid out
        assertTrue(AppHost.runUntil(preloaded::exists, 10000));
        tap(r.getBookLayout(), 300, 400);
        assertEquals("第二章 老道", header(r));
        assertTrue(shown(r).startsWith("第二天，镇上来了一个邋遢老道"));
        tap(r.getBookLayout(), 300, 400);
        assertEquals("第三章 上山", header(r));
        assertTrue(shown(r).startsWith("山路九十九折"));
        // Once chapter three is showing, the preloaded file is gone, so it was used up instead of
        // being fetched again.
        assertFalse(preloaded.exists()); // read from the cache
        tap(r.getBookLayout(), 300, 400);
        assertEquals("已经是本书最后一页", ShadowToast.getTextOfLatestToast());
        // With one page per chapter, each back tap moves back one chapter, and a forward tap from
        // chapter one goes to chapter two again.
        tap(r.getBookLayout(), 20, 400); // back
        assertEquals("第二章 老道", header(r));
        tap(r.getBookLayout(), 20, 400);
        assertEquals("第一章 断剑", header(r));
        tap(r.getBookLayout(), 300, 400);
        assertEquals("第二章 老道", header(r));
    }

    @Test
    public void opensAtTheChapterChosenInTheContents() throws Exception {
        bookPage().findViewById(R.id.sectionswatch).performClick(); // 目录
        AppHost.runUntil(() -> AppHost.currentPage(appFrame).getClass().getSimpleName().equals("SectionActivity"), 10000);
        ListView sections = AppHost.currentPage(appFrame).findViewById(R.id.sectionlist);
        AppHost.runUntil(() -> sections.getAdapter() != null && sections.getAdapter().getCount() >= 3, 10000);
        View second = sections.getAdapter().getView(1, null, sections);
        assertTrue(shows(second, "第二章 老道"));
        sections.performItemClick(second, 1, 1);
        MenuDemoActivity r = startReader(appFrame).get();
        assertEquals("第二章 老道", header(r));
        assertTrue(shown(r).startsWith("第二天，镇上来了一个邋遢老道"));
        tap(r.getBookLayout(), 300, 400);
        assertEquals("第三章 上山", header(r));
    }

    @Test
    public void retriesTheNextChapterUntilTheNetworkIsBack() throws Exception {
        MenuDemoActivity r = read();
        tap(r.getBookLayout(), 300, 400);
        network(false);
        // With chapter two showing and no network, moving forward needs chapter three, and the
        // failure is reported in a dialog instead of a turn.
        tap(r.getBookLayout(), 300, 400); // the third chapter can't be fetched
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络异常", shadowOf(error).getTitle().toString());
        // A retry without network gives a new dialog that is still showing. Once the network is
        // back, retry loads chapter three.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 重试, still without network
        idle(50);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != error && again.isShowing());
        network(true);
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("第三章 上山", header(r));
        assertTrue(shown(r).startsWith("山路九十九折"));
    }

    @Test
    public void withoutNetworkItDoesNotOpenAndClosingAfterAFailureEndsTheReading() throws Exception {
        Activity page = bookPage();
        network(false);
        // Without network the reader does not open the book at all: it shows the no-network toast
        // and finishes.
        page.findViewById(R.id.startread_but).performClick();
        MenuDemoActivity r = startReader(appFrame).get();
        assertEquals("没有网络，请稍后再试。。", ShadowToast.getTextOfLatestToast());
        assertTrue(r.isFinishing());
        network(true);
        r = read();
        tap(r.getBookLayout(), 300, 400);
        network(false);
        tap(r.getBookLayout(), 300, 400);
        // The negative button on the fetch-failure dialog ends the reading, and the reader
        // finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 关闭阅读
        idle(50);
        assertTrue(r.isFinishing());
    }
}
