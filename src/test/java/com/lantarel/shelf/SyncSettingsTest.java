/*
 * Two Robolectric tests drive the shelf app through the Ui helpers against the replacement server,
 * whose stored users, shelf and bookmarks they seed and read back through ShelfServerView. The
 * first test changes the advanced settings and checks their side effects: dependent switches, a
 * rejected and an accepted entry count, the traffic dialog, and a cleared image cache. It then
 * checks that the settings reach the reader once the page closes, that logging in with auto sync
 * off leaves the server's bookmark off the shelf, and that restoring the defaults undoes
 * everything. The second test follows a bookmark from the server onto the shelf at login, adds a
 * collected book on the server, syncs from the menu, and finally sends a deletion on exit.
 */
package com.lantarel.shelf;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.ActivityGroup;
import android.preference.PreferenceManager;
import android.widget.*;
import com.db.BookDao;
import com.lantarel.AppHost;
import com.lantarel.R;
import com.lantarel.advancedSettings.AdvancedSettings;
import com.lantarel.register.LogActivity;
import com.norvilor.AppUtils;
import com.zalratec.ReaderSettings;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import readerstub.ShelfServerView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.EmbeddedActivity.class, AppHost.EmbeddedGroup.class})
public class SyncSettingsTest {

    /** Taps the preference in the settings list. */
    static void tap(AdvancedSettings settings, String key) {
        ListView list = settings.getListView();
        int i = 0;
        while (list.getAdapter().getItem(i) != settings.getPreferenceScreen().findPreference(key)) {
            i++;
        }
        Ui.tap(list, i);
    }

    @Test
    public void settingsTakeEffectAndCanBeRestored() throws Exception {
        AppHost.prepare();
        ShelfServerView.addUser("noautosync", "sync123");
        ShelfServerView.addBookmark("noautosync", 106, "第一章");
        ActivityGroup frame = Ui.start();
        Ui.more(frame, 2);
        AdvancedSettings settings = (AdvancedSettings) AppHost.follow(frame, 5000);
        tap(settings, "continuous_reading"); // off: preload and seamless depend on it
        assertFalse(settings.getPreferenceScreen().findPreference("pre_reading").isEnabled());
        tap(settings, "img_download");
        tap(settings, "auto_sync");
        assertFalse(settings.getPreferenceScreen().findPreference("default_homepage").isEnabled());

        // "5" is refused with a toast and the count falls back to 20, which is also the default
        // asserted after the restore below; "10" is then kept and shown in the preference's
        // summary.
        tap(settings, "entries_amount");
        Ui.type("5");
        Ui.press(Ui.OK);
        assertEquals("输入超限，自动设置为默认值", Ui.toast());
        assertEquals(20, AdvancedSettings.getEntriesAmount(settings));
        tap(settings, "entries_amount");
        Ui.type("10");
        Ui.press(Ui.OK);
        assertEquals("当前数量：10条", String.valueOf(settings.getPreferenceScreen().findPreference("entries_amount").getSummary()));

        tap(settings, "flow_statistic");
        assertEquals("流量统计", Ui.dialogTitle());
        // The traffic dialog's body is a TextView set as its view, so the text is read from the
        // shadow's view rather than from a message.
        assertTrue(((TextView) org.robolectric.Shadows.shadowOf(Ui.dialog()).getView()).getText().toString().startsWith("本次下载流量："));
        Ui.press(Ui.OK);

        // Creates an empty cover file in the image folder, so that clear_cache has something to
        // remove and the test can see that it was deleted.
        File cached = new File(AppUtils.imageDir, "book_cover_101.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        tap(settings, "clear_cache");
        assertEquals("确定清除缓存吗？", Ui.dialogTitle());
        Ui.press(Ui.OK);
        // The completion toast is awaited for up to five seconds before the file is checked.
        assertTrue(AppHost.runUntil(() -> "缓存清除完成".equals(Ui.toast()), 5000));
        assertFalse(cached.exists());

        Ui.gone(settings); // back to the shelf: the readers take the new settings
        // ReaderSettings.continuousRead mirrors the continuous_reading switch turned off above,
        // and AppUtils.enabled is expected to be off as well.
        assertFalse(ReaderSettings.continuousRead);
        assertFalse(AppUtils.enabled);
        Ui.more(frame, 0); // sync asks to log in; with auto sync off, logging in syncs nothing
        Ui.logIn(AppHost.follow(frame, 5000), "noautosync", "sync123");
        // The condition is never true, so this only runs the loopers for a full second, giving any
        // sync the login might start time to finish before the count is read.
        AppHost.runUntil(() -> false, 1000);
        // The count stays at 1: bookmark 106, which the server holds for this user, did not reach
        // the shelf.
        assertEquals("书架收藏(1)", Ui.text(Ui.shown(), com.lantarel.R.id.tv_frontpage_collectbk_tag));

        Ui.more(frame, 2);
        settings = (AdvancedSettings) AppHost.follow(frame, 5000);
        tap(settings, "recover_default");
        assertEquals("确定恢复默认设置吗", String.valueOf(org.robolectric.Shadows.shadowOf(Ui.dialog()).getMessage()));
        Ui.press(Ui.OK);
        // Restoring the defaults must write continuous_reading back as true in the default
        // preferences, turn auto sync on again and reset the entry count to 20.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("continuous_reading", false));
        assertTrue(AdvancedSettings.isAutoSync(settings));
        assertEquals(20, AdvancedSettings.getEntriesAmount(settings));
        Ui.gone(settings);
        assertTrue(ReaderSettings.continuousRead);
    }


    // Reads the collection tag ("书架收藏(n)") of the page that Tab1 currently shows.
    static String collected() {
        return Ui.text(Ui.shown(), R.id.tv_frontpage_collectbk_tag);
    }

    @Test
    public void syncAfterLoginFromTheMenuAndOnExit() throws Exception {
        AppHost.prepare();
        ShelfServerView.addUser("shelfsync", "sync123");
        ShelfServerView.addBookmark("shelfsync", 106, "第一章"); // synced from the user's other phone
        ActivityGroup frame = Ui.start();

        Ui.more(frame, 0); // sync: log in first
        Activity log = AppHost.follow(frame, 5000);
        // With no user logged in, the sync item opens the login page instead of syncing.
        assertEquals(LogActivity.class, log.getClass());
        Ui.logIn(log, "shelfsync", "sync123");
        // the sync after login brings the other phone's book onto the shelf
        assertTrue(AppHost.runUntil(() -> "书架收藏(2)".equals(collected()), 10000));
        // The book is checked in the local database too, not only in the label count.
        assertTrue(new BookDao(frame, true).existsById("106"));

        BookshelfTest.readEarlier(frame); // a book read online
        Ui.bar(frame, 0);
        BookshelfTest.longPress(R.id.uncollectbookscontainer, 0);
        Ui.pick(1); // add to the collection, also on the server
        // Collecting the book must also post it to the server shelf; book 105 is the one read
        // online above.
        assertTrue(AppHost.runUntil(() -> ShelfServerView.shelf("shelfsync").contains(105), 10000));

        Ui.more(frame, 0); // sync from the menu
        assertTrue(AppHost.runUntil(() -> ShadowToast.showedToast("同步成功"), 10000));
        // ShelfServerView.bookmarks keys by book id, so the menu sync must have sent a bookmark
        // for 105.
        assertTrue(ShelfServerView.bookmarks("shelfsync").containsKey("105"));

        BookshelfTest.longPress(R.id.collectbookscontainer, 0); // the newest first: 105
        Ui.pick(4); // delete it
        Ui.press(Ui.OK);
        // This wait has no assertion; it only lets the deletion settle before exiting.
        AppHost.runUntil(() -> "书架收藏(2)".equals(collected()), 5000);
        Ui.more(frame, 7); // exit: the deletion is synced
        Ui.press(Ui.OK);
        // Each value is "chapterId/actionType", so a value ending in "/2" means the bookmark sent
        // on exit carries action type 2 for book 105.
        assertTrue(AppHost.runUntil(() -> ShelfServerView.bookmarks("shelfsync").get("105").endsWith("/2"), 10000));
    }
}
