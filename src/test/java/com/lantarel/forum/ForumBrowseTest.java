/*
 * Checks how the forum lists its boards and how a board and a thread page through their entries.
 * entries_amount is set to 1 before each test so that two threads or two replies fill two pages.
 * Paging is tried with the previous and next buttons at both ends, and with the go-to dialog given
 * out-of-range, empty and valid page numbers.
 */
package com.lantarel.forum;

import static org.junit.Assert.*;

import android.app.ActivityGroup;
import android.preference.PreferenceManager;

import com.lantarel.AppHost;
import com.lantarel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForumBrowseTest {
    @Before
    public void oneEntryAPage() {
        // the setting "entries_amount" at 1, so that the seed's threads and replies fill pages
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("entries_amount", "1").commit();
    }

    @Test
    public void boardsShowTheirThreadCountsAndMessages() throws Exception {
        ForumMainActivity main = Forum.boards(Forum.start());
        // The thread count for 作品讨论 is 2, which at one entry a page gives the two board pages used
        // below.
        assertEquals("(总共2帖)", Forum.text(Forum.row(main, R.id.forummainlist, "作品讨论"), R.id.tiezisum));
        assertEquals("聊书聊生活，欢迎新书友", Forum.text(Forum.row(main, R.id.forummainlist, "书友茶馆"), R.id.tiezistate));
        Forum.row(main, R.id.forummainlist, "站务反馈");
    }

    @Test
    public void boardPagesThroughItsThreadsAndJumpsToAPage() throws Exception {
        ForumAcitvity board = Forum.board(Forum.start(), "作品讨论");
        assertEquals("作品讨论", Forum.text(board, R.id.tt_forumacitvity_forumname));
        assertEquals("1/2", Forum.text(board, R.id.numtext));
        Forum.row(board, R.id.lt_forumlist, "深空回响读后感");
        // At one thread a page, the second thread is not on page 1; passing false makes row return
        // null instead of failing.
        assertNull(Forum.row(board, R.id.lt_forumlist, "星河剑仙的老道是谁", false));
        board.findViewById(R.id.Buttonlift).performClick();
        Forum.toast("已经是第一页了");
        board.findViewById(R.id.Buttonright).performClick();
        assertTrue(AppHost.runUntil(() -> "2/2".equals(Forum.text(board, R.id.numtext)), 10000));
        // The reply count shows with four spaces before its label.
        assertEquals("1    回复", Forum.text(Forum.row(board, R.id.lt_forumlist, "星河剑仙的老道是谁"), R.id.tt_forumacitity_replynum));
        board.findViewById(R.id.Buttonright).performClick();
        Forum.toast("已经是最后一个页了");
        board.findViewById(R.id.btn_page_goto).performClick();
        // 3 is past the last of the two pages.
        Forum.answer(R.id.et_chpList_pageIdx, "3");
        Forum.toast("输入超界");
        board.findViewById(R.id.btn_page_goto).performClick();
        Forum.answer(R.id.et_chpList_pageIdx, "");
        Forum.toast("未输入");
        // Neither refused jump moves the page.
        assertEquals("2/2", Forum.text(board, R.id.numtext));
        board.findViewById(R.id.btn_page_goto).performClick();
        Forum.answer(R.id.et_chpList_pageIdx, "1");
        assertTrue(AppHost.runUntil(() -> "1/2".equals(Forum.text(board, R.id.numtext)), 10000));
        Forum.row(board, R.id.lt_forumlist, "深空回响读后感");
    }

    @Test
    public void threadShowsItsPostAndPagesThroughItsReplies() throws Exception {
        ActivityGroup frame = Forum.start();
        ForumContentActivity thread = Forum.thread(frame, Forum.board(frame, "书友茶馆"), "新人报到");
        // The page counter fills after loading, so the test waits for it.
        assertTrue(AppHost.runUntil(() -> "1/2".equals(Forum.text(thread, R.id.numtext)), 10000));
        assertEquals("书虫小王", Forum.text(thread, R.id.mabername));
        assertEquals("新人报到", Forum.text(thread, R.id.forumcontenttext));
        assertEquals("大家好，我是书虫小王，喜欢玄幻和科幻，求推荐好书！", Forum.text(thread, R.id.contenttext));
        assertEquals("月下独酌", Forum.text(Forum.row(thread, R.id.fornumcontent_listview, "欢迎！推荐《长安旧梦》，悬疑写得很好。"), R.id.petname));
        thread.findViewById(R.id.Buttonlift).performClick();
        Forum.toast("已经是第一页了");
        thread.findViewById(R.id.Buttonright).performClick();
        assertTrue(AppHost.runUntil(() -> "2/2".equals(Forum.text(thread, R.id.numtext)), 10000));
        assertEquals("Alice", Forum.text(Forum.row(thread, R.id.fornumcontent_listview, "Welcome! Try The Clockwork Orchard."), R.id.petname));
        // Page 2 holds only Alice's reply, so 月下独酌's name is gone.
        assertNull(Forum.row(thread, R.id.fornumcontent_listview, "月下独酌", false));
        thread.findViewById(R.id.Buttonright).performClick();
        Forum.toast("已经是最后一个页了");
        thread.findViewById(R.id.btn_page_goto).performClick();
        // Pages count from 1, so 0 is out of range too.
        Forum.answer(R.id.et_chpList_pageIdx, "0");
        Forum.toast("输入超界");
        thread.findViewById(R.id.btn_page_goto).performClick();
        Forum.answer(R.id.et_chpList_pageIdx, "1");
        assertTrue(AppHost.runUntil(() -> "1/2".equals(Forum.text(thread, R.id.numtext)), 10000));
        Forum.row(thread, R.id.fornumcontent_listview, "月下独酌");
    }
}
