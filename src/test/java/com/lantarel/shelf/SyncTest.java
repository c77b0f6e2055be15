package com.lantarel.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;

import com.db.BookDao;
import com.lantarel.AppHost;
import com.lantarel.R;
import com.lantarel.register.LogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import readerstub.ShelfServerView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.EmbeddedActivity.class, AppHost.EmbeddedGroup.class})
public class SyncTest {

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
        assertEquals(LogActivity.class, log.getClass());
        Ui.logIn(log, "shelfsync", "sync123");
        // the sync after login brings the other phone's book onto the shelf
        assertTrue(AppHost.runUntil(() -> "书架收藏(2)".equals(collected()), 10000));
        assertTrue(new BookDao(frame, true).existsById("106"));

        BookshelfTest.readEarlier(frame); // a book read online
        Ui.bar(frame, 0);
        BookshelfTest.longPress(R.id.uncollectbookscontainer, 0);
        Ui.pick(1); // add to the collection, also on the server
        assertTrue(AppHost.runUntil(() -> ShelfServerView.shelf("shelfsync").contains(105), 10000));

        Ui.more(frame, 0); // sync from the menu
        assertTrue(AppHost.runUntil(() -> ShadowToast.showedToast("同步成功"), 10000));
        assertTrue(ShelfServerView.bookmarks("shelfsync").containsKey("105"));

        BookshelfTest.longPress(R.id.collectbookscontainer, 0); // the newest first: 105
        Ui.pick(4); // delete it
        Ui.press(Ui.OK);
        AppHost.runUntil(() -> "书架收藏(2)".equals(collected()), 5000);
        Ui.more(frame, 7); // exit: the deletion is synced
        Ui.press(Ui.OK);
        assertTrue(AppHost.runUntil(() -> ShelfServerView.bookmarks("shelfsync").get("105").endsWith("/2"), 10000));
    }
}
