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
import com.lantarel.download.Managedownload;
import com.lantarel.menu.MenuDemoActivity;
import com.lantarel.progression.SectionActivity;
import com.lantarel.progression.SectionInReadActivity;
import com.lantarel.register.LogActivity;
import com.lantarel.shelf.Tab1;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A book's page, its chapters, recommending and downloading it (issue 7, jobs 6, 7, 9 and 12). */
@RunWith(RobolectricTestRunner.class)
public class BookPageTest {

    /** The book city, then a book of its 精品 list (0 深空回响, 1 星河剑仙, 2 长安旧梦). */
    static BookmainActivity openBook(int row) throws Exception {
        MainActivity home = Ui.home();
        ((ViewGroup) home.findViewById(R.id.ListView01)).getChildAt(row).performClick();
        return Ui.page(BookmainActivity.class);
    }

    /** The reader that the page started, once it shows a page (a frame drawn, as the system does). */
    static MenuDemoActivity reader(Activity from) {
        AppHost.runUntil(() -> false, 100);
        MenuDemoActivity r = (MenuDemoActivity) AppHost.follow(from, 10000);
        Ui.waitFor(() -> r.findViewById(R.id.bookFrameLayout) != null && r.getPageAdapter() != null || r.isFinishing());
        View decor = r.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        AppHost.runUntil(() -> false, 100);
        return r;
    }

    static String pageText(MenuDemoActivity r) {
        return String.join("", r.getPageAdapter().getPage(r.getBookLayout().getIndexPage()));
    }

    @Test
    public void bookPageShowsInformationTagsSimilarBooksReadersAndComments() throws Exception {
        BookmainActivity book = openBook(1);
        assertEquals(asList("【陆行舟】星河剑仙", "云中客", "2024-01-10", "章节列表3章"), asList(Ui.text(book, R.id.mainbookname),
                Ui.text(book, R.id.bookauthor), Ui.text(book, R.id.addtime), Ui.text(book, R.id.sectionswatch)));
        assertTrue(Ui.text(book, R.id.recommend_but).matches("推荐\\d+次"));
        assertEquals("少年陆行舟于星河之畔拾得一柄断剑，\n自此踏上问剑长生之路。", Ui.text(book, R.id.rolltextview));
        assertEquals(asList("修仙", "热血", "成长"), Ui.texts(book, R.id.bookmain_LinearLayout_liner));
        assertEquals(asList("山海行记", "青石 著", "第二篇 旋龟"), Ui.texts(book, R.id.carebooklist));
        assertEquals(asList("书虫小王", "《深空回响》《星河剑仙》"), Ui.texts(book, R.id.passbooklist).subList(0, 2));
        List<String> comments = Ui.texts(book, R.id.commentlist);
        assertTrue(comments.toString(), comments.containsAll(asList("月下独酌", "开篇很有味道，断剑刻名这个设定我喜欢，期待后面的剧情。")));
        ((ViewGroup) book.findViewById(R.id.carebooklist)).getChildAt(0).performClick();
        assertEquals("【画师】山海行记", Ui.text(Ui.page(BookmainActivity.class), R.id.mainbookname));
    }

    @Test
    public void readNowOpensTheReaderAtTheFirstChapter() throws Exception {
        BookmainActivity book = openBook(1);
        Ui.click(book, R.id.startread_but);
        MenuDemoActivity reader = reader(book);
        assertEquals(101, ((BookCatalog) reader.getIntent().getSerializableExtra(IntentKeys.smallChapterKey)).getCatalogId());
        assertTrue(pageText(reader), pageText(reader).startsWith("　　夜色如墨，星河自天际垂落"));
    }

    @Test
    public void favouritesKeepTheBookOnceAndOfferTheLogin() throws Exception {
        BookmainActivity book = openBook(2);
        assertFalse(new BookDao(book, true).existsById("103"));
        Ui.click(book, R.id.collect_but);
        assertTrue(new BookDao(book, true).existsById("103"));
        assertEquals("登录帐号可将收藏同步至网络", Ui.toast());
        assertEquals(LogActivity.class.getName(), shadowOf(Tab1.instance).getNextStartedActivity().getComponent().getClassName());
        Ui.click(book, R.id.collect_but);
        assertEquals("已经收藏过了", Ui.toast());
    }

    @Test
    public void chapterListsOpenTheChosenChapterInTheReader() throws Exception {
        BookmainActivity book = openBook(1);
        Ui.click(book, R.id.sectionswatch);
        SectionActivity chapters = Ui.page(SectionActivity.class);
        assertEquals(asList("星河剑仙", "共3章"), asList(Ui.text(chapters, R.id.fentitletext), Ui.text(chapters, R.id.sumnum)));
        ListView list = chapters.findViewById(R.id.sectionlist);
        assertEquals(asList("第一卷 星河初见   第二章 老道"), Ui.rows(list).get(1));
        Ui.clickRow(list, 1);
        MenuDemoActivity reader = reader(chapters);
        assertEquals("10102", reader.getIntent().getStringExtra(IntentKeys.chapterIdKey));
        assertTrue(pageText(reader), pageText(reader).startsWith("　　第二天，镇上来了一个邋遢老道"));

        // the reader's menu (the MENU key), its 目录 item: the chapter list over the reader
        reader.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, null);
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.LinearLayout05).performClick();
        SectionInReadActivity inRead = (SectionInReadActivity) AppHost.follow(reader, 5000);
        Ui.settle();
        ListView inReadList = inRead.findViewById(R.id.sectionlist);
        assertEquals(asList("第二卷 山门   第三章 上山"), Ui.rows(inReadList).get(2));
        Ui.clickRow(inReadList, 2);
        MenuDemoActivity next = reader(inRead);
        assertTrue(reader.isFinishing() && inRead.isFinishing());
        assertEquals("10103", next.getIntent().getStringExtra(IntentKeys.chapterIdKey));
        assertTrue(pageText(next), pageText(next).startsWith("　　"));
    }

    @Test
    public void recommendingAskForTheLoginThenStopsAtTheDailyLimit() throws Exception {
        BookmainActivity book = openBook(0);
        String user = Ui.newUser();
        Ui.click(book, R.id.recommend_but);
        Ui.login(Tab1.instance, user, "secret1");
        for (int i = 1; i <= 4; i++) {
            int before = Integer.parseInt(Ui.text(book, R.id.recommend_but).replaceAll("\\D", ""));
            Ui.click(book, R.id.recommend_but);
            Activity dialog = AppHost.follow(book, 5000);
            Ui.type(dialog, R.id.recommend_content_EditText, "第" + i + "次推荐");
            Ui.click(dialog, R.id.recommend_button);
            assertTrue(dialog.isFinishing());
            if (i <= 3) {
                assertEquals("推荐成功", Ui.toast());
                book = Ui.page(BookmainActivity.class);
                assertEquals("推荐" + (before + 1) + "次", Ui.text(book, R.id.recommend_but));
            } else {
                assertEquals("今天推荐已经超过3次了！", Ui.toast());
            }
        }
    }

    @Test
    public void downloadHandsTheChosenPackToTheDownloadManager() throws Exception {
        BookmainActivity book = openBook(1);
        Ui.click(book, R.id.download_but);
        Downloadativity packs = (Downloadativity) AppHost.follow(book, 5000);
        Ui.settle();
        ListView list = packs.findViewById(R.id.downloadaclist);
        assertEquals(asList(asList("1-3（未下载）")), Ui.rows(list));
        Ui.clickRow(list, 0);
        Ui.click(packs, R.id.submitbut);
        Managedownload manager = (Managedownload) AppHost.follow(packs, 5000);
        assertTrue(Ui.texts(manager.getWindow().getDecorView()).contains("【陆行舟】星河剑仙1"));
    }

    @Test
    public void downloadWithoutAChoiceClosesThePackList() throws Exception {
        BookmainActivity book = openBook(1);
        Ui.click(book, R.id.download_but);
        Downloadativity packs = (Downloadativity) AppHost.follow(book, 5000);
        Ui.settle();
        Ui.click(packs, R.id.submitbut);
        assertEquals("请选择后下载", Ui.toast());
        assertTrue(packs.isFinishing());
    }
}
