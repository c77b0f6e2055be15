package com.lantarel.menu;

import static com.lantarel.menu.Reading.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lantarel.AppHost;
import com.lantarel.R;
import com.lantarel.shelf.Tab1;
import com.zalratec.PageHeader;
import com.zalratec.turn.BookLayout;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystem;

/** Local books: a .ekd (as the app downloads it) opened from the SD card browser and the shelf. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderEkdTest {

    static GridView collectShelf(ActivityGroup frame) {
        AppHost.runUntil(() -> AppHost.currentPage(frame).getClass().getSimpleName().equals("ShelfFrontPage"), 5000);
        LinearLayout row = (LinearLayout) ((LinearLayout) AppHost.currentPage(frame).findViewById(R.id.collectbookscontainer)).getChildAt(0);
        return (GridView) row.getChildAt(0);
    }

    /** The book on the SD card, opened from the browser (which adds it to the shelf), read and closed; back on the shelf. */
    static ActivityGroup importBook() throws Exception {
        ActivityGroup frame = AppHost.startApp();
        writeEkd(104, BOOK);
        openInBrowser(frame, "ekoudai", "collect", "104.ekd");
        close(startReader(frame));
        Tab1.instance.findViewById(R.id.imgv_left).performClick(); // 返回
        return frame;
    }

    @Test
    public void readsAnEkdPageByPageChapterAfterChapterAndReopensItFromTheShelfAtItsBookmark() throws Exception {
        ActivityGroup frame = importBook();
        // the imported book beside the one that the first run puts on the shelf
        assertEquals("书架收藏(2)", ((TextView) AppHost.currentPage(frame).findViewById(R.id.tv_frontpage_collectbk_tag)).getText().toString());
        GridView grid = collectShelf(frame);
        grid.getAdapter().getView(0, null, grid).performClick();
        ActivityController<MenuDemoActivity> c = startReader(frame);
        MenuDemoActivity r = c.get();
        assertTrue(page(r).startsWith("Wren 1 walks"));
        assertEquals("Chapter 1", header(r));
        String last = page(r);
        while (!page(r).contains("Tock 12 ")) {
            tap(r.getBookLayout(), 300, 400); // the right half turns forward
            assertNotEquals(last, page(r));
            last = page(r);
        }
        assertEquals("Chapter 2", header(r));
        close(c);

        grid = collectShelf(frame);
        grid.getAdapter().getView(0, null, grid).performClick();
        MenuDemoActivity again = startReader(frame).get();
        assertEquals(last, page(again));
        assertEquals("Chapter 2", header(again));
    }

    @Test
    public void opensAnEkdAtTheChapterChosenInItsChapterList() throws Exception {
        ActivityGroup frame = importBook();
        GridView grid = collectShelf(frame);
        grid.getAdapter().getView(0, null, grid).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 章节列表
        AppHost.runUntil(() -> AppHost.currentPage(frame).getClass().getSimpleName().equals("ChapterList"), 5000);
        ListView chapters = (ListView) AppHost.currentPage(frame).findViewById(R.id.lv_chapterlist);
        View third = chapters.getAdapter().getView(2, null, chapters);
        assertEquals("Chapter 3", ((TextView) third.findViewById(R.id.tv_chaptername)).getText().toString());
        chapters.performItemClick(third, 2, 2);
        MenuDemoActivity r = startReader(frame).get();
        assertTrue(page(r).startsWith("Moss 1 walks"));
        assertEquals("Chapter 3", header(r));
    }

    @Test
    public void turnsPagesByDragFlingAndTap() throws Exception {
        MenuDemoActivity r = openBook().get();
        BookLayout book = r.getBookLayout();
        touch(book, 310, 450, 110, 400, 10, 100); // a slow drag from the lower right corner, let go far from it
        assertEquals(1, book.getIndexPage());
        touch(book, 310, 450, 290, 440, 4, 100); // let go near the corner: the page falls back
        assertEquals(1, book.getIndexPage());
        touch(book, 250, 200, 50, 220, 5, 10); // a fling to the left
        assertEquals(2, book.getIndexPage());
        touch(book, 250, 200, 300, 220, 5, 10); // a fling to the right
        assertEquals(1, book.getIndexPage());
        tap(book, 300, 100); // the right half
        assertEquals(2, book.getIndexPage());
        tap(book, 20, 100); // the left half
        assertEquals(1, book.getIndexPage());
        tap(book, 160, 235); // the middle opens the menu
        assertEquals(1, book.getIndexPage());
        assertTrue(r.tabMenuDlg.isShowing());
    }

    @Test
    public void thePageHeaderShowsProgressChapterAndClock() throws Exception {
        MenuDemoActivity r = openBook().get();
        tap(r.getBookLayout(), 300, 400);
        Drawn page = drawn(r);
        int pages = r.getPageAdapter().getTitleIndex(); // of the first chapter
        assertEquals(PageHeader.formatPercent(1.0 / (pages - 1)), page.texts.get(0));
        assertEquals("Chapter 1", page.texts.get(1));
        idle(95 * 60 * 1000); // the clock goes on
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(ShadowSystem.currentTimeMillis()); // the phone's clock
        assertEquals(String.format("%d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)), drawn(r).texts.get(2));
    }
}
