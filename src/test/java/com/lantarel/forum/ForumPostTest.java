/*
 * Checks writing in the forum: replying to a thread, publishing a thread on a board, and both
 * being refused for a muted account. Blank input is refused before any login is asked for. A first
 * real attempt brings up the login, and the action is repeated afterwards. After a successful
 * post, the thread or board opens again as a new page, and the test waits for it by excluding the
 * old instance.
 */
package com.lantarel.forum;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.ActivityGroup;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lantarel.AppHost;
import com.lantarel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForumPostTest {
    @Test
    public void replyRefusesBlankAsksLoginFirstThenShowsInTheThread() throws Exception {
        ActivityGroup frame = Forum.start();
        ForumContentActivity thread = Forum.thread(frame, Forum.board(frame, "站务反馈"), "书架同步说明");
        Forum.type(thread, R.id.replyEditText, "   ");
        thread.findViewById(R.id.replybut).performClick();
        Forum.toast("回复不能为空,且不能只输入空格！");
        // The blank check runs before the login check, so no login page is requested.
        assertNull(Forum.nextStarted(frame));

        Forum.type(thread, R.id.replyEditText, "同步以后书签都在，好用");
        thread.findViewById(R.id.replybut).performClick();
        Forum.login(frame, "reader01", "123456");
        // The same text is sent again, now that reader01 is logged in.
        thread.findViewById(R.id.replybut).performClick();
        Forum.toast("回复成功");
        // the thread opens again with the reply
        ForumContentActivity again = Forum.listed(Forum.page(frame, ForumContentActivity.class, thread), R.id.fornumcontent_listview);
        View row = Forum.row(again, R.id.fornumcontent_listview, "同步以后书签都在，好用");
        // reader01's replies show the nickname 书虫小王.
        assertEquals("书虫小王", Forum.text(row, R.id.petname));
    }

    @Test
    public void publishAsksLoginFirstRefusesBlankThenListsTheNewThread() throws Exception {
        ActivityGroup frame = Forum.start();
        ForumAcitvity board = Forum.board(frame, "站务反馈");
        board.findViewById(R.id.bn_forumacitvity_publishbn).performClick();
        Forum.login(frame, "reader01", "123456");
        // the list's header opens the form as well
        ((ViewGroup) Forum.row(board, R.id.lt_forumlist, "点击发表新的主题")).getChildAt(0).performClick();
        Activity form = Forum.follow(frame);
        Forum.type(form, R.id.et_publish_content, "夜间模式下字太暗");
        form.findViewById(R.id.bn_publishtheme_publishbn).performClick();
        // The empty title is flagged on its own field, not by a toast, while the filled content
        // has no error and the form stays open.
        assertEquals("标题不能为空,且不能只输入空格！", String.valueOf(((EditText) form.findViewById(R.id.et_publish_titlename)).getError()));
        assertNull(((EditText) form.findViewById(R.id.et_publish_content)).getError());
        assertFalse(form.isFinishing());

        Forum.type(form, R.id.et_publish_titlename, "夜间模式的字");
        form.findViewById(R.id.bn_publishtheme_publishbn).performClick();
        Forum.toast("成功");
        // A successful publish finishes the form.
        assertTrue(form.isFinishing());
        // the board opens again with the new thread
        ForumAcitvity again = Forum.listed(Forum.page(frame, ForumAcitvity.class, board), R.id.lt_forumlist);
        assertEquals("发表人：书虫小王", Forum.text(Forum.row(again, R.id.lt_forumlist, "夜间模式的字"), R.id.tt_forumactivity_publishmember));
    }

    @Test
    public void mutedUserMayNeitherPublishNorReply() throws Exception {
        ActivityGroup frame = Forum.start();
        ForumAcitvity board = Forum.board(frame, "站务反馈");
        board.findViewById(R.id.bn_forumacitvity_publishbn).performClick();
        Forum.login(frame, "quiet", "quiet123");
        // Publishing is tried again, now that quiet is logged in.
        board.findViewById(R.id.bn_forumacitvity_publishbn).performClick();
        Activity form = Forum.follow(frame);
        Forum.type(form, R.id.et_publish_titlename, "有人吗");
        Forum.type(form, R.id.et_publish_content, "有人吗");
        form.findViewById(R.id.bn_publishtheme_publishbn).performClick();
        Forum.toast("您现在处于禁言期间，不允许发表帖子");
        form.findViewById(R.id.bn_publishtheme_abandonbn).performClick();
        // The abandon button finishes the form.
        assertTrue(form.isFinishing());

        ForumContentActivity thread = Forum.thread(frame, board, "书架同步说明");
        Forum.type(thread, R.id.replyEditText, "有人吗");
        thread.findViewById(R.id.replybut).performClick();
        Forum.toast("您现在处于禁言期间，不允许回复帖子");
        // The refused reply must not appear; passing false lets row return null.
        assertNull(Forum.row(thread, R.id.fornumcontent_listview, "有人吗", false));
    }
}
