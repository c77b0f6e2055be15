/*
 * Exercises the buttons on a forum thread's author header and on its reply rows, as alice, through
 * the Forum helpers. The first private-message tap brings up the login. After that, following,
 * messaging, reporting and visiting are checked for the author and for another writer. On alice's
 * own reply, following, messaging and reporting are refused.
 */
package com.lantarel.forum;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.ActivityGroup;
import android.view.KeyEvent;
import android.view.View;

import com.lantarel.AppHost;
import com.lantarel.R;
import com.lantarel.mydomain.InformationActivity;
import com.lantarel.mydomain.MyDomainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForumAuthorTest {
    /**
     * Reply texts that identify the rows: one written by 月下独酌, one by alice herself.
     */
    private static final String MOONLIGHT = "欢迎！推荐《长安旧梦》，悬疑写得很好。";
    private static final String OWN = "Welcome! Try The Clockwork Orchard.";

    /**
     * The click opens the report dialog, then answer fills its field and presses the positive
     * button.
     */
    private static void report(View button, String text) {
        button.performClick();
        Forum.answer(R.id.et_menu_comment, text);
    }

    private static void messageGoesTo(ActivityGroup frame, View button, String nickname) {
        button.performClick();
        // Forum.follow starts the page that the click asked for and makes it the task's top.
        Activity mail = Forum.follow(frame);
        assertTrue(mail instanceof InformationActivity);
        assertEquals(nickname, Forum.text(mail, R.id.et_information_sidekickeidt));
    }

    private static void visitShows(ActivityGroup frame, View button, String nickname) {
        button.performClick();
        MyDomainActivity space = Forum.page(frame, MyDomainActivity.class);
        assertTrue(AppHost.runUntil(() -> nickname.equals(Forum.text(space, R.id.tt_mydomain_usernickname)), 10000));
        // A back key press is sent to the frame to leave the space before the next step.
        frame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void threadAuthorAndReplyWritersCanBeFollowedMessagedReportedAndVisited() throws Exception {
        ActivityGroup frame = Forum.start();
        ForumContentActivity thread = Forum.thread(frame, Forum.board(frame, "书友茶馆"), "新人报到");
        // a private message needs a login first
        thread.findViewById(R.id.mainprivatebut).performClick();
        Forum.login(frame, "alice", "alice123");

        // the thread's author, 书虫小王
        messageGoesTo(frame, thread.findViewById(R.id.mainprivatebut), "书虫小王");
        thread.findViewById(R.id.mainattentionbut).performClick();
        Forum.toast("关注成功");
        thread.findViewById(R.id.mainattentionbut).performClick();
        Forum.toast("已经关注过");
        // Two spaces are refused as blank before a real reason is sent.
        report(thread.findViewById(R.id.mainreprotbut), "  ");
        Forum.toast("举报内容不能为空,且不能输入纯空格");
        report(thread.findViewById(R.id.mainreprotbut), "广告帖");
        Forum.toast("举报提交成功");

        // a reply's writer, 月下独酌, whom alice follows already
        View reply = Forum.row(thread, R.id.fornumcontent_listview, MOONLIGHT);
        reply.findViewById(R.id.attentionbut).performClick();
        Forum.toast("已经关注过");
        report(reply.findViewById(R.id.reprotbut), "剧透");
        Forum.toast("举报提交成功");
        messageGoesTo(frame, reply.findViewById(R.id.privatebut), "月下独酌");

        // alice's own reply
        View own = Forum.row(thread, R.id.fornumcontent_listview, OWN);
        own.findViewById(R.id.attentionbut).performClick();
        Forum.toast("不能关注自己");
        own.findViewById(R.id.privatebut).performClick();
        Forum.toast("不能给自己发私信");
        // Besides the toast, no letter page may be asked for; nextStarted waits 300 ms before it
        // peeks.
        assertNull(Forum.nextStarted(frame));
        report(own.findViewById(R.id.reprotbut), "误报");
        Forum.toast("不允许举报自己");

        visitShows(frame, reply.findViewById(R.id.visitbut), "月下独酌");
        // The thread page is looked up again after the back press instead of reusing thread.
        visitShows(frame, Forum.page(frame, ForumContentActivity.class).findViewById(R.id.mainvisitbut), "书虫小王");
    }
}
