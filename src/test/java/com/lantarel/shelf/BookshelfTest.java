/*
 * Robolectric tests drive the shelf front page through the Ui and AppHost helpers. They tap and
 * long-press slots in the collected, recent and local containers and pick items from the menus
 * that long presses open. They then check the section tag counts, the intents started and the
 * files left on external storage. Each test begins with Ui.start, and the ActivityGroup it returns
 * is passed to the navigation helpers. Ui.shown is read again after each navigation, because the
 * page it returns changes as the tests move between screens.
 */
package com.lantarel.shelf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.*;
import com.db.BookDao;
import com.db.BookmarkDao;
import com.dralafen.BookCatalog;
import com.dralafen.BookDownloader;
import com.image.IntentKeys;
import com.lantarel.AppHost;
import com.lantarel.R;
import com.lantarel.bookmain.BookmainActivity;
import com.lantarel.menu.MenuDemoActivity;
import com.lantarel.sdcard.SdcardMain;
import com.net.BookLoader;
import com.zalratec.BookRecord;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.EmbeddedActivity.class, AppHost.EmbeddedGroup.class})
public class BookshelfTest {

    // Long-presses slot i of the container on the page now shown, then calls Ui.idle so the menu
    // dialog it opens exists before menuTitle, Ui.dialog or Ui.pick reads it.
    static void longPress(int container, int i) {
        Ui.slot(Ui.shown(), container, i).performLongClick();
        Ui.idle();
    }

    // The book menus set a custom title view, so the text is read from that view through the
    // shadow. For a collected book it reads as the title in 《》, a space, a newline and then the
    // author line.
    static String menuTitle() {
        return ((TextView) shadowOf(Ui.dialog()).getCustomTitleView()).getText().toString();
    }

    @Test
    public void collectedBookOpensAndItsMenuActs() throws Exception {
        // Slot 0 of the collected container is book 101, the one the first run puts on the shelf,
        // so clicking it must start the reader with catalog id 101.
        ActivityGroup frame = Ui.start();
        Ui.slot(Ui.shown(), R.id.collectbookscontainer, 0).performClick();
        MenuDemoActivity reader = (MenuDemoActivity) Ui.enter(frame);
        assertEquals(101, ((BookCatalog) reader.getIntent().getSerializableExtra(IntentKeys.smallChapterKey)).getCatalogId());
        // The reader builds its page frame later, so this waits up to 20 s before the page adapter
        // and book layout are read.
        assertTrue(AppHost.runUntil(() -> reader.findViewById(R.id.bookFrameLayout) != null, 20000));
        assertTrue(String.join("", reader.getPageAdapter().getPage(reader.getBookLayout().getIndexPage())).contains("夜色如墨"));
        Ui.leave(reader, frame);

        longPress(R.id.collectbookscontainer, 0);
        // The menu items are indexed from 0: item 2 opens the book's page, item 3 clears the
        // bookmark and item 4 deletes the book.
        assertEquals("《星河剑仙》 \n云中客/著", menuTitle());
        assertEquals("删除本书", String.valueOf(shadowOf(Ui.dialog()).getItems()[4]));
        Ui.pick(3); // clear bookmark
        assertEquals("确定要刪除书签吗", Ui.dialogTitle());
        Ui.press(Ui.OK);
        assertEquals("书签删除成功", Ui.toast()); // the reader kept one when it closed

        longPress(R.id.collectbookscontainer, 0);
        Ui.pick(2); // the book's page
        assertEquals(BookmainActivity.class, Ui.shown().getClass());
        // The book page receives the id as a String extra named bookid, not as a catalog object.
        assertEquals("101", Ui.shown().getIntent().getStringExtra("bookid"));
        Ui.back(frame);
        assertEquals(ShelfFrontPage.class, Ui.shown().getClass());

        longPress(R.id.collectbookscontainer, 0);
        Ui.pick(4); // delete
        Ui.press(Ui.OK);
        // Delete has to remove the .ekd file under ekoudai/collect as well as the shelf entry.
        File book = new File(Environment.getExternalStorageDirectory(), "ekoudai/collect/101.ekd");
        // Both conditions are polled together for up to 5 s, so the test passes only when the file
        // is gone and the collected tag reads 0 at the same time.
        assertTrue(AppHost.runUntil(() -> !book.exists() && "书架收藏(0)".equals(Ui.text(Ui.shown(), R.id.tv_frontpage_collectbk_tag)), 5000));
    }

    /** A book read online (the reader keeps it in the recent table) and a txt read from the SD card. */
    static File readEarlier(Activity ctx) throws Exception {
        // Book 105 goes into the table opened with BookDao(ctx, false), the uncollected one. The
        // shelf lists it under recent reading, with the url field giving the title and the summary
        // the kind.
        BookCatalog online = new BookCatalog(105);
        online.setUrl("深空回响");
        online.setCover("北辰"); // the author, as the book record parser hands it on
        online.setSummary("科幻");
        BookLoader.deliverBook(online, new BookDao(ctx, false), ctx);
        File txt = new File(Environment.getExternalStorageDirectory(), "books/night.txt");
        txt.getParentFile().mkdirs();
        // A single GBK character is enough to give the file a body to open.
        Files.write(txt.toPath(), "夜".getBytes("GBK"));
        BookRecord record = new BookRecord();
        record.setBookName(txt.getPath());
        // The bookmark row, keyed by the file's full path, is what puts the txt into the local
        // history list.
        new BookmarkDao(ctx).insertBookmark(record);
        return txt;
    }

    @Test
    public void recentAndLocalRowsTheirMenusAndClearing() throws Exception {
        ActivityGroup frame = Ui.start();
        File txt = readEarlier(frame);
        // Reselecting bar item 0 rebuilds the shelf, so the rows seeded above appear and each tag
        // counts 1.
        Ui.bar(frame, 0);
        Activity shelf = Ui.shown();
        assertEquals("最近阅读(1)", Ui.text(shelf, R.id.tv_frontpage_recentread_tag));
        assertEquals("本地阅读(1)", Ui.text(shelf, R.id.tv_frontpage_localhistory_tag));
        assertTrue(((ImageView) Ui.slot(shelf, R.id.uncollectbookscontainer, 0)).getDrawable() != null);

        longPress(R.id.history_container, 0);
        // For a local file the menu title is just the file name, without its directory.
        assertEquals("night.txt", menuTitle());
        Ui.pick(0); // read
        Intent read = Ui.started(frame, MenuDemoActivity.class);
        // The reader gets the File object itself as a Serializable extra under collectBookNameKey.
        assertEquals(txt, read.getSerializableExtra(IntentKeys.collectBookNameKey));
        longPress(R.id.history_container, 0);
        Ui.pick(1); // clear the record
        // The tag drops to 0 without the shelf being reopened, so clearing updates the view in
        // place.
        assertEquals("本地阅读(0)", Ui.text(shelf, R.id.tv_frontpage_localhistory_tag));

        longPress(R.id.uncollectbookscontainer, 0);
        assertEquals("《深空回响》 \n北辰/著", menuTitle());
        Ui.pick(1); // add to the collection: not logged in, so the login page asks first
        assertEquals("登录帐号可将收藏同步至网络", Ui.toast());
        // The login detour changes the page that is shown, so the shelf is looked up again before
        // its tags are read.
        shelf = Ui.shown();
        // Collecting moves book 105 from recent into the collection: the collected count goes from
        // 1 to 2 and recent goes from 1 to 0.
        assertEquals("书架收藏(2)", Ui.text(shelf, R.id.tv_frontpage_collectbk_tag));
        assertEquals("最近阅读(0)", Ui.text(shelf, R.id.tv_frontpage_recentread_tag));

        // The two rows are seeded again and the shelf is rebuilt, so both clear buttons have
        // something to remove.
        readEarlier(frame);
        Ui.bar(frame, 0);
        shelf = Ui.shown();
        shelf.findViewById(R.id.tv_cleanhistory).performClick();
        assertEquals("确认清除历史记录吗", Ui.dialogTitle());
        Ui.press(Ui.OK);
        assertEquals(View.GONE, shelf.findViewById(R.id.history_container).getVisibility());
        shelf.findViewById(R.id.tv_cleanuncollected).performClick();
        assertEquals("确认清除未收藏记录吗", Ui.dialogTitle());
        Ui.press(Ui.OK);
        assertEquals(View.GONE, shelf.findViewById(R.id.uncollectbookscontainer).getVisibility());
        // Reopening the shelf shows that the records were cleared from storage, not only that the
        // containers were hidden.
        Ui.bar(frame, 0);
        assertEquals("最近阅读(0)", Ui.text(Ui.shown(), R.id.tv_frontpage_recentread_tag));
        assertEquals("本地阅读(0)", Ui.text(Ui.shown(), R.id.tv_frontpage_localhistory_tag));
    }


    // Asks the adapter for a fresh view at position i rather than reading laid-out children, so
    // rows that are off screen can be read too. It returns the text of the TextView that Ui.find
    // locates in that view.
    static String row(ListView list, int i) {
        return Ui.find(list.getAdapter().getView(i, null, list), TextView.class).getText().toString();
    }

    // Scans rows from the top for an exact match and taps the first one found. The loop stops only
    // on a match, so the name must be listed.
    static void tap(ListView list, String name) {
        int i = 0;
        while (!row(list, i).equals(name)) {
            i++;
        }
        Ui.tap(list, i);
    }

    @Test
    public void sdCardBrowserOpensTxtAndImportsEkd() throws Exception {
        ActivityGroup frame = Ui.start();
        File books = new File(Environment.getExternalStorageDirectory(), "books");
        books.mkdirs();
        Files.write(new File(books, "novel.txt").toPath(), "第一章\n月光照在窗台上。\n".getBytes(Charset.forName("GBK")));
        // Book 103 is saved as an .ekd into the same books folder, so the browser lists a txt and
        // an ekd side by side.
        new BookDownloader().saveBook(frame, "books", 103);

        Tab1.instance.findViewById(R.id.imgv_left).performClick(); // sd卡找书
        Ui.idle();
        SdcardMain sd = (SdcardMain) Ui.shown();
        ListView list = sd.findViewById(R.id.filebrowser);
        tap(list, "books");
        // Entering a folder shows its path, and row 0 becomes the parent entry.
        assertEquals(books.getPath(), Ui.text(sd, R.id.showPath));
        assertEquals("上一级", row(list, 0));

        tap(list, "novel.txt");
        Intent read = Ui.started(frame, MenuDemoActivity.class);
        assertEquals(MenuDemoActivity.class.getName(), read.getComponent().getClassName());
        // A txt from the card is passed to the reader as a path String under sdcardFileKey, not as
        // a File.
        assertEquals(new File(books, "novel.txt").getPath(), read.getStringExtra(IntentKeys.sdcardFileKey));

        tap(list, "103.ekd"); // imported: the reader opens its copy in the collection
        read = Ui.started(frame, MenuDemoActivity.class);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "ekoudai/collect/103.ekd").getPath(),
                read.getStringExtra(IntentKeys.sdcardFileKey));

        tap(list, "上一级");
        // Going up from books lands on the external storage root.
        assertEquals(Environment.getExternalStorageDirectory().getPath(), Ui.text(sd, R.id.showPath));

        Files.write(new File(books, "broken.ekd").toPath(), "not a book".getBytes());
        tap(list, "books");
        tap(list, "broken.ekd");
        // A .ekd whose bytes are not a book gives an error toast instead of opening the reader.
        assertEquals("文件错误，请删除后重新下载", Ui.toast());

        Tab1.instance.findViewById(R.id.imgv_right).performClick(); // 自动检索, txt checked
        assertEquals("请选择检索的格式", Ui.dialogTitle());
        Ui.press(Ui.OK);
        // With only txt checked, the search is done when the list holds exactly one row, and that
        // row is novel.txt.
        assertTrue(AppHost.runUntil(() -> list.getAdapter().getCount() == 1, 10000));
        assertEquals("novel.txt", row(list, 0));

        Tab1.instance.findViewById(R.id.imgv_left).performClick(); // 返回: the shelf holds the imported book
        Ui.idle();
        // The collected count is 2 because the imported 103 now sits beside 101.
        assertEquals("书架收藏(2)", Ui.text(Ui.shown(), R.id.tv_frontpage_collectbk_tag));
    }
}
