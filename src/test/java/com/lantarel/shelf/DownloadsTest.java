/*
 * Tests for downloads, the download manager and a downloaded book's chapter list. start routes
 * every AsyncTask through an executor that, while holding is true, parks the task in held instead
 * of running it. A test can then see a task waiting and release it later with new
 * Thread(held.remove(0)).start(). download walks from the book page through the range screen into
 * the manager. It sets holding only while it waits for the manager's first row, so the task
 * submitted then is the one parked. release resets the AsyncTask shadow after each test.
 */
package com.lantarel.shelf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Environment;
import android.view.View;
import android.widget.*;
import com.db.BookmarkDb;
import com.db.ChapterDb;
import com.lantarel.AppHost;
import com.lantarel.R;
import com.lantarel.bookmain.BookmainActivity;
import com.lantarel.bookmain.Downloadativity;
import com.lantarel.download.Managedownload;
import com.zalratec.BookRecord;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.EmbeddedActivity.class, AppHost.EmbeddedGroup.class})
public class DownloadsTest {
    /** While holding, background tasks (the download) wait here until the test lets them run. */
    static final List<Runnable> held = new ArrayList<>();
    // The executor installed by start reads this on every submit. When false, tasks run at once on
    // a new thread.
    static boolean holding;

    @After
    public void release() {
        // Resets the paused AsyncTask shadow so the executor set up in start does not carry over
        // into the next test.
        ShadowPausedAsyncTask.reset();
    }

    /** From the book's page: the download screen, its one range ticked and sent. */
    static Managedownload download(ActivityGroup frame, BookmainActivity page) {
        // The page has loaded once the book name field has text, and only then does the download
        // button act.
        AppHost.runUntil(() -> ((TextView) page.findViewById(R.id.mainbookname)).length() > 0, 10000);
        page.findViewById(R.id.download_but).performClick();
        // AppHost.follow returns the activity the frame starts next, waiting up to 5 s.
        Downloadativity ranges = (Downloadativity) AppHost.follow(frame, 5000);
        AppHost.runUntil(() -> ranges.findViewById(R.id.downloadaclist) != null, 10000);
        ListView list = ranges.findViewById(R.id.downloadaclist);
        // The book has one range, chapters 1 to 3, and it starts out not downloaded.
        assertEquals("1-3（未下载）", list.getAdapter().getItem(0));
        list.setItemChecked(0, true);
        ranges.findViewById(R.id.submitbut).performClick();
        // holding is switched on only after submit, so nothing started before is parked.
        holding = true;
        Managedownload manager = (Managedownload) AppHost.follow(frame, 5000);
        // Waiting for the first row keeps holding set until the task has been queued, and then
        // holding is cleared.
        row(manager, 0);
        holding = false;
        Ui.gone(ranges);
        return manager;
    }

    /** The app, its background tasks held while holding is set. */
    static ActivityGroup start() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            if (holding) {
                held.add(r);
            } else {
                new Thread(r).start();
            }
        });
        return Ui.start();
    }

    /** The shelf's first book's page. */
    static BookmainActivity bookPage() {
        BookshelfTest.longPress(R.id.collectbookscontainer, 0);
        Ui.pick(2); // the book's page
        return (BookmainActivity) Ui.shown();
    }

    static View row(Managedownload manager, int i) {
        ListView list = manager.findViewById(R.id.managedownloadlist);
        // Rows fill in after the data arrives, so this waits until more than i children exist
        // before returning child i.
        AppHost.runUntil(() -> list.getChildCount() > i, 5000);
        return list.getChildAt(i);
    }

    @Test
    public void downloadManagerShowsTasksProgressAndDeletes() throws Exception {
        ActivityGroup frame = start();
        BookmainActivity page = bookPage();
        Managedownload first = download(frame, page);
        // The task row shows the book name with 1 appended.
        assertTrue(((TextView) row(first, 0).findViewById(R.id.booknametext)).getText().toString().endsWith("星河剑仙1"));
        assertEquals(1, held.size()); // the first task has started
        first.findViewById(R.id.closebut).performClick();
        Ui.gone(first);

        Managedownload second = download(frame, page); // queued behind the first
        assertEquals(2, ((ListView) second.findViewById(R.id.managedownloadlist)).getAdapter().getCount());
        // The second task is queued behind the first and is not running, and row 1 shows its
        // delete button.
        View queued = row(second, 1);
        assertEquals(View.VISIBLE, queued.findViewById(R.id.deletebut).getVisibility());
        queued.findViewById(R.id.deletebut).performClick();
        Ui.idle();
        // Deleting the queued task takes the list from 2 rows to 1.
        assertEquals(1, ((ListView) second.findViewById(R.id.managedownloadlist)).getAdapter().getCount());

        // The parked first task now runs on a real thread.
        new Thread(held.remove(0)).start();
        assertTrue(AppHost.runUntil(() -> "数据整理完毕，任务完成。".equals(Ui.text(second, R.id.text_explain)), 10000));
        assertEquals("ok", ((TextView) row(second, 0).findViewById(R.id.downloadnum)).getText().toString());
        ChapterDb chapters = new ChapterDb(frame, 101);
        // Completing the download stores all 3 chapters as downloaded for book 101.
        assertEquals(3, chapters.countChapters());
        assertEquals(3, chapters.countDownloaded());
        second.findViewById(R.id.closebut).performClick();
        Ui.gone(second);
        Ui.more(frame, 3); // the more menu's download manager lists the finished task
        Managedownload third = (Managedownload) AppHost.follow(frame, 5000);
        assertEquals("ok", ((TextView) row(third, 0).findViewById(R.id.downloadnum)).getText().toString());
        Ui.gone(third);

        // the downloaded book's chapter list, with a reading mark on the second chapter
        File book = new File(Environment.getExternalStorageDirectory(), "ekoudai/collect/101.ekd");
        // The mark stores 2 in the page count and the chapter name in the cover path field. The
        // list then stars 第二章 老道.
        BookRecord mark = new BookRecord();
        mark.setLineSpacing(3);
        mark.setBookId(101);
        mark.setBookName(book.getAbsolutePath());
        mark.setPageCount(2);
        mark.setCoverPath("第二章 老道");
        // The mark is saved into BookmarkDb opened with 3, the same value set as the mark's line
        // spacing.
        new BookmarkDb(frame, 3).saveBookmark(mark);
        Ui.back(frame);
        BookshelfTest.longPress(R.id.collectbookscontainer, 0);
        Ui.pick(1); // chapter list
        ChapterList list = (ChapterList) Ui.shown();
        // Three chapters fit on one page, so the counter reads 1/1 and the next-page button is
        // disabled.
        assertEquals("共3章", Ui.text(list, R.id.tv_chapter_statebar_tv2));
        assertEquals("1/1", Ui.text(list, R.id.numtext));
        assertEquals("第一章 断剑|第二章 老道*|第三章 上山", chapters(list));
        assertTrue(!list.findViewById(R.id.Buttonright).isEnabled());

        list.findViewById(R.id.btn_page_goto).performClick();
        assertEquals("请输入页码", Ui.dialogTitle());
        Ui.type("2");
        Ui.press(Ui.OK);
        // Page 2 of a 1-page list is refused with an out-of-range toast.
        assertEquals("输入超界", Ui.toast());

        list.findViewById(R.id.tv_chapter_statebar_tv4).performClick(); // sort
        // The sort reverses the order and the star stays on 第二章.
        assertEquals("第三章 上山|第二章 老道*|第一章 断剑", chapters(list));

        Tab1.instance.findViewById(R.id.imgv_right).performClick(); // 删除章节: boxes appear
        ListView rows = list.findViewById(R.id.lv_chapterlist);
        View top = rows.getAdapter().getView(0, null, rows);
        assertEquals(View.VISIBLE, top.findViewById(R.id.cb_select).getVisibility());
        assertEquals("提交删除", ((TextView) Tab1.instance.findViewById(R.id.imgv_right)).getText().toString());
        ((CheckBox) top.findViewById(R.id.cb_select)).setChecked(true); // 第三章
        ((CheckBox) rows.getAdapter().getView(1, null, rows).findViewById(R.id.cb_select)).setChecked(true); // 第二章, ticked in the descending order
        Tab1.instance.findViewById(R.id.imgv_right).performClick();
        assertEquals("确定删除吗？", Ui.dialogTitle());
        Ui.press(Ui.OK);
        // The delete runs in the background, so the test waits up to 10 s for its toast.
        assertTrue(AppHost.runUntil(() -> ShadowToast.showedToast("删除完毕"), 10000));
        ChapterDb left = new ChapterDb(frame, 101);
        assertEquals(3, left.countChapters());
        // Deleting chapters drops their downloaded content but keeps them listed: 3 chapters
        // remain, and 3 − 2 = 1 is still downloaded.
        assertEquals(1, left.countDownloaded());

        list.findViewById(R.id.tv_chapter_statebar_tv3).performClick(); // downloaded only
        // The filter shows only downloaded chapters, so the count becomes 1 and the button now
        // offers to view all.
        assertEquals("查看全部", Ui.text(list, R.id.tv_chapter_statebar_tv3));
        assertEquals("共1章", Ui.text(list, R.id.tv_chapter_statebar_tv2));
    }

    @Test
    public void aFailedDownloadIsToldAsSuchAndCanBeTakenAgain() throws Exception {
        ActivityGroup frame = start();
        BookmainActivity page = bookPage();
        Managedownload failed = download(frame, page);
        // The server is made unavailable before the parked task runs. The finally block restores
        // it even if the wait fails, so later tests reach the server.
        readerstub.ReaderServer.setUnavailable(true);
        try {
            new Thread(held.remove(0)).start();
            assertTrue(AppHost.runUntil(() -> "暂时不提供断点续传功能，我们会在后续开发中陆续加入".equals(Ui.text(failed, R.id.text_explain)), 10000));
        } finally {
            readerstub.ReaderServer.setUnavailable(false);
        }
        failed.findViewById(R.id.closebut).performClick();
        Ui.gone(failed);
        // a download cut off mid-stream leaves its part behind
        java.nio.file.Files.write(new File(Environment.getExternalStorageDirectory(), "ekoudai/downtemp/1011.tmp").toPath(), new byte[] {1, 2, 3});

        // A failed range shows again as not downloaded, so the same range can be ticked once more.
        Managedownload again = download(frame, page); // the range is still not downloaded
        new Thread(held.remove(0)).start();
        assertTrue(AppHost.runUntil(() -> "数据整理完毕，任务完成。".equals(Ui.text(again, R.id.text_explain)), 10000));
        // The retry completes all 3 chapters even with the part file left in downtemp.
        assertEquals(3, new ChapterDb(frame, 101).countDownloaded());
    }

    /** The chapter names on the list's page, a reading mark shown as "*". */
    static String chapters(ChapterList list) {
        ListView rows = list.findViewById(R.id.lv_chapterlist);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount() - 1; i++) { // the footer is the last
            View row = rows.getAdapter().getView(i, null, rows);
            // A row gets "*" when its bookmark icon is visible.
            sb.append(i > 0 ? "|" : "").append(((TextView) row.findViewById(R.id.tv_chaptername)).getText())
                    .append(row.findViewById(R.id.iv_bookmark).getVisibility() == View.VISIBLE ? "*" : "");
        }
        return sb.toString();
    }
}
