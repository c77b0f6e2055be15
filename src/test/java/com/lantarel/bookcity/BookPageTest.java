/*
 * Tests of a book's page. Each one opens a book with openBook, which restarts the app through
 * home() and opens one of the home page's featured books. The tests then check the page's
 * information, chapters, favourites, recommending and downloading. reader() waits for the reading
 * activity a page starts and draws one frame so its pages are laid out, and pageText reads the
 * page shown. The recommend test registers a fresh account on the server first, so its daily count
 * starts from zero.
 */
package com.lantarel.bookcity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import com.dralafen.BookCatalog;
import com.db.BookDao;
import com.image.IntentKeys;
import com.lantarel.AppHost;
import com.lantarel.R;
import com.lantarel.bookmain.BookmainActivity;
import com.lantarel.bookmain.Downloadativity;
import com.lantarel.download.DownloadState;
import com.lantarel.download.Managedownload;
import com.lantarel.menu.MenuDemoActivity;
import com.lantarel.progression.SectionActivity;
import com.lantarel.progression.SectionInReadActivity;
import com.lantarel.register.LogActivity;
import com.lantarel.shelf.Tab1;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A book's page, its chapters, recommending and downloading it. */
public class BookPageTest extends City {

    static BookmainActivity openBook(int row) throws Exception {
        // home() quits and restarts the app, so every openBook starts from a fresh home page.
        return book(home(), row);
    }

    /** The reader that the page started, once it shows a page (a frame drawn, as the system does). */
    static MenuDemoActivity reader(Activity from) {
        // The condition is never true, so this just runs the looper for 100 ms, letting the start
        // request be delivered before follow() looks for it.
        AppHost.runUntil(() -> false, 100);
        MenuDemoActivity r = (MenuDemoActivity) AppHost.follow(from, 10000);
        // Waits until the reader has its book frame and page adapter, or is finishing, so a reader
        // that closes itself still returns instead of waiting out the whole timeout.
        waitFor(() -> r.findViewById(R.id.bookFrameLayout) != null && r.getPageAdapter() != null || r.isFinishing());
        View decor = r.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        // Another 100 ms lets work queued by the drawn frame run before the page is read.
        AppHost.runUntil(() -> false, 100);
        return r;
    }

    static String pageText(MenuDemoActivity r) {
        // Joins the lines of the page at the layout's current index into one string.
        return String.join("", r.getPageAdapter().getPage(r.getBookLayout().getIndexPage()));
    }

    @Test
    public void bookPageShowsInformationTagsSimilarBooksReadersAndComments() throws Exception {
        BookmainActivity book = openBook(1);
        assertEquals(asList("【陆行舟】星河剑仙", "云中客", "2024-01-10", "章节列表3章"), text(book, R.id.mainbookname, R.id.bookauthor, R.id.addtime, R.id.sectionswatch));
        // The recommend button shows its running count, for example "推荐21次".
        assertTrue(text(book, R.id.recommend_but).matches("推荐\\d+次"));
        assertEquals("少年陆行舟于星河之畔拾得一柄断剑，\n自此踏上问剑长生之路。", text(book, R.id.rolltextview));
        assertEquals(asList("修仙", "热血", "成长"), texts(book, R.id.bookmain_LinearLayout_liner));
        assertEquals(asList("山海行记", "青石 著", "第二篇 旋龟"), texts(book, R.id.carebooklist));
        assertEquals(asList("书虫小王", "《深空回响》《星河剑仙》"), texts(book, R.id.passbooklist).subList(0, 2));
        List<String> comments = texts(book, R.id.commentlist);
        assertTrue(comments.toString(), comments.containsAll(asList("月下独酌", "开篇很有味道，断剑刻名这个设定我喜欢，期待后面的剧情。")));
        ((ViewGroup) book.findViewById(R.id.carebooklist)).getChildAt(0).performClick();
        // A similar-book entry opens that book's own page.
        assertEquals("【画师】山海行记", text(page(BookmainActivity.class), R.id.mainbookname));
    }

    @Test
    public void readNowOpensTheReaderAtTheFirstChapter() throws Exception {
        BookmainActivity book = openBook(1);
        click(book, R.id.startread_but);
        MenuDemoActivity reader = reader(book);
        // Reading from the book page hands the reader the catalog entry with id 101.
        assertEquals(101, ((BookCatalog) reader.getIntent().getSerializableExtra(IntentKeys.smallChapterKey)).getCatalogId());
        assertTrue(pageText(reader), pageText(reader).startsWith("　　夜色如墨，星河自天际垂落"));
    }

    @Test
    public void favouritesKeepTheBookOnceAndOfferTheLogin() throws Exception {
        BookmainActivity book = openBook(2);
        // Book row 2 is stored locally under id "103". It is absent before the first click.
        assertFalse(new BookDao(book, true).existsById("103"));
        click(book, R.id.collect_but);
        assertTrue(new BookDao(book, true).existsById("103"));
        assertEquals("登录帐号可将收藏同步至网络", toast());
        // After saving the book, the app suggests logging in and the login page is started from
        // Tab1's instance.
        assertEquals(LogActivity.class.getName(), shadowOf(Tab1.instance).getNextStartedActivity().getComponent().getClassName());
        click(book, R.id.collect_but);
        // A second click adds nothing and reports the book already saved.
        assertEquals("已经收藏过了", toast());
    }

    @Test
    public void chapterListsOpenTheChosenChapterInTheReader() throws Exception {
        BookmainActivity book = openBook(1);
        click(book, R.id.sectionswatch);
        SectionActivity chapters = page(SectionActivity.class);
        assertEquals(asList("星河剑仙", "共3章"), text(chapters, R.id.fentitletext, R.id.sumnum));
        ListView list = chapters.findViewById(R.id.sectionlist);
        // Each chapter row joins the volume and chapter names.
        assertEquals(asList("第一卷 星河初见   第二章 老道"), rows(list).get(1));
        click(chapters, R.id.fensortway);
        assertEquals("逆序排序", text(chapters, R.id.fensortway));
        // Reversed, row 0 is the third chapter. With 3 chapters, row 1 is still the second one, so
        // the click below opens chapter "10102".
        assertEquals(asList("第二卷 山门   第三章 上山"), rows(list).get(0));
        clickRow(list, 1);
        MenuDemoActivity reader = reader(chapters);
        assertEquals("10102", reader.getIntent().getStringExtra(IntentKeys.chapterIdKey));
        assertTrue(pageText(reader), pageText(reader).startsWith("　　第二天，镇上来了一个邋遢老道"));

        // the reader's menu (the MENU key), its 目录 item: the chapter list over the reader
        reader.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, null);
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.LinearLayout05).performClick();
        // The chapter list opened from the reader keeps normal order, so row 2 is the third
        // chapter.
        SectionInReadActivity inRead = (SectionInReadActivity) AppHost.follow(reader, 5000);
        settle();
        ListView inReadList = inRead.findViewById(R.id.sectionlist);
        assertEquals(asList("第二卷 山门   第三章 上山"), rows(inReadList).get(2));
        clickRow(inReadList, 2);
        MenuDemoActivity next = reader(inRead);
        // Choosing a chapter there finishes both the old reader and the list, and starts a new
        // reader on "10103".
        assertTrue(reader.isFinishing() && inRead.isFinishing());
        assertEquals("10103", next.getIntent().getStringExtra(IntentKeys.chapterIdKey));
        assertTrue(pageText(next), pageText(next).startsWith("　　"));
    }

    @Test
    public void recommendingAskForTheLoginThenStopsAtTheDailyLimit() throws Exception {
        // The first click, made while logged out, opens the login page. login() then signs in the
        // new account.
        BookmainActivity book = openBook(0);
        String user = newUser();
        click(book, R.id.recommend_but);
        login(Tab1.instance, user, "secret1");
        for (int i = 1; i <= 4; i++) {
            // Strips the non-digits, so "推荐21次" gives 21.
            int before = Integer.parseInt(text(book, R.id.recommend_but).replaceAll("\\D", ""));
            click(book, R.id.recommend_but);
            Activity dialog = AppHost.follow(book, 5000);
            type(dialog, R.id.recommend_content_EditText, "第" + i + "次推荐");
            click(dialog, R.id.recommend_button);
            assertTrue(dialog.isFinishing());
            if (i <= 3) {
                assertEquals("推荐成功", toast());
                // The page is fetched again after each recommend, because the one shown may be a
                // new instance. Its count must have risen by exactly one.
                book = page(BookmainActivity.class);
                assertEquals("推荐" + (before + 1) + "次", text(book, R.id.recommend_but));
            } else {
                // The fourth try in one day is refused with the over-three-times toast.
                assertEquals("今天推荐已经超过3次了！", toast());
            }
        }
    }

    @Test
    public void downloadListsThePacksAndHandsTheChosenOneToTheDownloadManager() throws Exception {
        BookmainActivity book = openBook(1);
        click(book, R.id.download_but);
        Downloadativity packs = (Downloadativity) AppHost.follow(book, 5000);
        settle();
        click(packs, R.id.submitbut);
        // Submitting with no pack chosen shows a toast and closes the pack page.
        assertEquals("请选择后下载", toast());
        assertTrue(packs.isFinishing());

        click(book, R.id.download_but);
        Downloadativity again = (Downloadativity) AppHost.follow(book, 5000);
        settle();
        ListView list = again.findViewById(R.id.downloadaclist);
        // The book has one pack, chapters 1 to 3, marked as not downloaded.
        assertEquals(asList(asList("1-3（未下载）")), rows(list));
        clickRow(list, 0);
        click(again, R.id.submitbut);
        Managedownload manager = (Managedownload) AppHost.follow(again, 5000);
        assertTrue(texts(manager.getWindow().getDecorView()).contains("【陆行舟】星河剑仙1"));
        // Finished means both the final message shown and the download's static batch flag set.
        // The file saved under the book's id 101 is then checked.
        waitFor(() -> texts(manager.getWindow().getDecorView()).contains("数据整理完毕，任务完成。") && DownloadState.batchFinished);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "ekoudai/collect/101.ekd").exists());
    }
}
