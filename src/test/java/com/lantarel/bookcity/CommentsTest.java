package com.lantarel.bookcity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import com.lantarel.R;
import com.lantarel.bookmain.BookmainActivity;
import com.lantarel.bookmain.CommentmainActivity;
import com.lantarel.bookmain.ParticularcommentActivity;
import com.lantarel.shelf.Tab1;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Book comments: the hot reviews, a book's comments, posting, a thread with its replies, replying and reporting (issue 7, job 8). */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    static ListView list(android.app.Activity page, int id) {
        return page.findViewById(id);
    }

    /** 星河剑仙's page (精品 row 1), then its comments (查看全部评论). */
    static CommentmainActivity bookComments() throws Exception {
        MainActivity home = Ui.home();
        ((ViewGroup) home.findViewById(R.id.ListView01)).getChildAt(1).performClick();
        Ui.click(Ui.page(BookmainActivity.class), R.id.moreliner);
        return Ui.page(CommentmainActivity.class);
    }

    /** The thread's report button, the reason typed into its dialog and sent. */
    static void report(ParticularcommentActivity thread, String reason) {
        Ui.click(thread, R.id.mainreprotbut);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_menu_comment)).setText(reason);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.settle();
    }

    @After
    public void quitTheApp() {
        Ui.quit();
    }

    @Test
    public void hotReviewsListTheBooksMostAnsweredCommentsFirst() throws Exception {
        MainActivity home = Ui.home();
        Ui.click(home, R.id.hotBnt2);
        Ui.click(home, R.id.membermore);
        CommentmainActivity hot = Ui.page(CommentmainActivity.class);
        List<List<String>> rows = Ui.rows(list(hot, R.id.commentmainlist));
        assertTrue(rows.get(0).toString(), rows.get(0).containsAll(asList("月下独酌", "开篇很有味道，断剑刻名这个设定我喜欢，期待后面的剧情。")));
        Ui.clickRow(list(hot, R.id.commentmainlist), 0);
        assertEquals("【陆行舟】星河剑仙", Ui.text(Ui.page(BookmainActivity.class), R.id.mainbookname));
    }

    @Test
    public void aBookCommentOpensAsAThreadWithItsReplies() throws Exception {
        CommentmainActivity comments = bookComments();
        assertEquals("星河剑仙", Ui.text(comments, R.id.titletext));
        assertEquals(asList("月下独酌", "2024-03-10 20:00:00", "开篇很有味道，断剑刻名这个设定我喜欢，期待后面的剧情。"),
                Ui.rows(list(comments, R.id.commentmainlist)).get(0));
        Ui.clickRow(list(comments, R.id.commentmainlist), 0);
        ParticularcommentActivity thread = Ui.page(ParticularcommentActivity.class);
        assertEquals(asList("月下独酌", "开篇很有味道，断剑刻名这个设定我喜欢，期待后面的剧情。"),
                asList(Ui.text(thread, R.id.username), Ui.text(thread, R.id.subcontent)));
        List<List<String>> replies = Ui.rows(list(thread, R.id.partlistview));
        assertEquals(asList("书虫小王", "2024-03-10 21:00:00", "同感，老道这个角色也很有意思。", "访问", "关注", "私信", "举报"), replies.get(0));
        assertEquals("Started reading because of this comment!", replies.get(1).get(2));
    }

    /** On 山海行记 (星河剑仙's similar book), whose comments the other tests do not read. */
    @Test
    public void postingAsksForTheLoginThenTheCommentTakesReplies() throws Exception {
        MainActivity home = Ui.home();
        String user = Ui.newUser();
        ((ViewGroup) home.findViewById(R.id.ListView01)).getChildAt(1).performClick();
        ((ViewGroup) Ui.page(BookmainActivity.class).findViewById(R.id.carebooklist)).getChildAt(0).performClick();
        Ui.waitFor(() -> Ui.text(Ui.page(BookmainActivity.class), R.id.mainbookname).endsWith("山海行记"));
        Ui.click(Ui.page(BookmainActivity.class), R.id.publishbut);
        CommentmainActivity publish = Ui.page(CommentmainActivity.class);
        Ui.type(publish, R.id.et_publish_comment, "老道的酒葫芦里装的是什么？");
        Ui.click(publish, R.id.btn_comment_publish);
        Ui.login(Tab1.instance, user, "secret1");
        Ui.click(publish, R.id.btn_comment_publish);
        assertEquals("发表成功", Ui.toast());
        Ui.settle();
        List<String> mine = Ui.rows(list(publish, R.id.commentmainlist)).get(0);
        assertEquals(asList(user, "老道的酒葫芦里装的是什么？"), asList(mine.get(0), mine.get(2)));

        Ui.clickRow(list(publish, R.id.commentmainlist), 0);
        ParticularcommentActivity thread = Ui.page(ParticularcommentActivity.class);
        Ui.type(thread, R.id.replyEditText, "我猜是星河水。");
        Ui.click(thread, R.id.replybut);
        assertEquals("回复成功", Ui.toast());
        thread = Ui.page(ParticularcommentActivity.class);
        List<String> reply = Ui.rows(list(thread, R.id.partlistview)).get(0);
        assertEquals(asList(user, "我猜是星河水。"), asList(reply.get(0), reply.get(2)));
        report(thread, "自己举报自己");
        assertEquals("不允许举报自己", Ui.toast());
    }

    @Test
    public void reportsOfOthersAreSentAndBlankInputIsRefused() throws Exception {
        CommentmainActivity comments = bookComments();
        Ui.clickRow(list(comments, R.id.commentmainlist), 0);
        ParticularcommentActivity thread = Ui.page(ParticularcommentActivity.class);
        report(thread, "   ");
        assertEquals("举报内容不能为空,且不能输入纯空格", Ui.toast());
        report(thread, "剧透");
        assertEquals("举报提交成功", Ui.toast());
        Ui.type(thread, R.id.replyEditText, "  ");
        Ui.click(thread, R.id.replybut);
        assertEquals("回复不能为空,并且不能只输入空格", Ui.toast());
    }

    @Test
    public void aMutedReaderCannotComment() throws Exception {
        bookComments();
        Ui.back();
        BookmainActivity book = Ui.page(BookmainActivity.class);
        Ui.click(book, R.id.recommend_but);
        Ui.login(Tab1.instance, "quiet", "quiet123");
        Ui.click(book, R.id.publishbut);
        CommentmainActivity publish = Ui.page(CommentmainActivity.class);
        Ui.click(publish, R.id.btn_comment_publish);
        assertEquals("发表内容不能为空，且不能只输入空格！", Ui.toast());
        Ui.type(publish, R.id.et_publish_comment, "我想说两句");
        Ui.click(publish, R.id.btn_comment_publish);
        assertEquals("您现在处于禁言期间，不允许发表回复", Ui.toast());
    }
}
