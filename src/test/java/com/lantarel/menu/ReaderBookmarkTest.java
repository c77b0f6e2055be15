package com.lantarel.menu;

import static com.lantarel.menu.Reading.*;
import static org.junit.Assert.*;

import android.app.ActivityGroup;
import android.content.*;
import android.view.View;
import android.widget.*;

import com.db.SyncDb;
import com.lantarel.AppHost;
import com.lantarel.R;
import com.lantarel.service.MailIntents;
import com.lantarel.shelf.Tab1;
import com.lantarel.sync.SyncAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The automatic bookmark, and the message bar over the page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderBookmarkTest {

    @Test
    public void isSavedOnPauseAndExitRestoredOnOpenAndMarkedForSync() throws Exception {
        ActivityController<MenuDemoActivity> c = openFromShelf(importBook());
        for (int i = 0; i < 7; i++) {
            tap(c.get().getBookLayout(), 300, 400);
        }
        String paused = page(c.get());
        c.pause(); // another app comes to the front, then the system ends the process
        c = openFromShelf(start());
        assertEquals(paused, page(c.get()));
        tap(c.get().getBookLayout(), 300, 400);
        String exited = page(c.get());
        menu(c.get(), 2, 7); // 退出
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        c.pause().stop().destroy();
        c = openFromShelf(start());
        assertEquals(exited, page(c.get()));
        close(c);
        SyncAction mark = null;
        for (Object a : SyncDb.getAllRecords()) {
            mark = ((SyncAction) a).getBookId() == 104 ? (SyncAction) a : mark;
        }
        assertEquals(1, mark.getActionType()); // a reading position to send at the next sync
        assertEquals(10401, mark.getVolume()); // the two chapters laid out
        assertEquals(10402, mark.getChapter());
    }

    @Test
    public void aTxtReopensFromTheLocalReadingShelfAtItsPage() throws Exception {
        ActivityGroup frame = start();
        writeLongTxt("long.txt");
        openInBrowser(frame, "long.txt");
        ActivityController<MenuDemoActivity> c = startReader(frame);
        while (lineNumbers(c.get())[0] < 300) { // past the first window
            tap(c.get().getBookLayout(), 300, 400);
        }
        String left = page(c.get());
        close(c);
        Tab1.instance.findViewById(R.id.imgv_left).performClick(); // 返回
        assertEquals("本地阅读(1)", ((TextView) AppHost.currentPage(frame).findViewById(R.id.tv_frontpage_localhistory_tag)).getText().toString());
        assertEquals(left, page(openFromShelf(frame, R.id.history_container).get()));
    }

    @Test
    public void theMessageBarShowsTheAppsNotices() throws Exception {
        MenuDemoActivity r = openBook().get();
        View box = r.findViewById(R.id.ll_menuact_messagebox);
        TextSwitcher board = r.findViewById(R.id.ts_menuact_messageboard);
        assertNotEquals(View.VISIBLE, box.getVisibility());
        String[] notices = {"您有1封新邮件", "系统消息：周末书城全场免费", "《星河剑仙》下载完成"};
        for (int i = 0; i < 3; i++) {
            r.sendBroadcast(i < 2 ? MailIntents.createIntent(i, notices[i]) // as the mail service sends them
                    : new Intent("com.lantarel.downloadFinished").putExtra("ExtraMessage", notices[i])); // as a download's end
            draw(r); // the notice slides in
            assertEquals(View.VISIBLE, box.getVisibility());
            // (the host's switcher keeps its own count of the child shown, so both children are read)
            assertTrue(notices[i].equals(((TextView) board.getChildAt(0)).getText().toString())
                    || notices[i].equals(((TextView) board.getChildAt(1)).getText().toString()));
            idle(3000);
            draw(r);
            idle(400);
            draw(r); // and out after 3 s
            assertEquals(View.GONE, box.getVisibility());
        }
    }
}
