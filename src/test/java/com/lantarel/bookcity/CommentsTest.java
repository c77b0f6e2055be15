/*
 * Drives the book-comment screens through the City helpers, going from the home page to a book
 * page, then its comment list and one comment's thread, and checks rows and toasts along the way.
 * The helpers list, bookComments and report wrap steps that several tests repeat. An action that
 * needs an account is clicked once to bring up the login, the login is done through Tab1.instance,
 * and then the action is clicked again.
 */
package com.lantarel.bookcity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import com.lantarel.R;
import com.lantarel.bookmain.BookmainActivity;
import com.lantarel.bookmain.CommentmainActivity;
import com.lantarel.bookmain.ParticularcommentActivity;
import com.lantarel.shelf.Tab1;
import java.util.List;
import org.junit.Test;

/** Book comments: the hot reviews, a book's comments, posting, a thread with its replies, replying and reporting. */
public class CommentsTest extends City {

    /**
     * The generic findViewById casts on return, so an id that belongs to another view type fails
     * here.
     */
    static ListView list(android.app.Activity page, int id) {
        return page.findViewById(id);
    }

    /** 星河剑仙's page (精品 row 1), then its comments (查看全部评论). */
    static CommentmainActivity bookComments() throws Exception {
        click(book(home(), 1), R.id.moreliner);
        return page(CommentmainActivity.class);
    }

    /** The thread's report button, the reason typed into its dialog and sent. */
    static void report(ParticularcommentActivity thread, String reason) {
        // The button opens the dialog that answer then fills, so the click must come first.
        click(thread, R.id.mainreprotbut);
        answer(R.id.et_menu_comment, reason);
    }

    @Test
    public void hotReviewsListTheBooksMostAnsweredCommentsFirst() throws Exception {
        MainActivity home = home();
        click(home, R.id.hotBnt2);
        click(home, R.id.membermore);
        CommentmainActivity hot = page(CommentmainActivity.class);
        List<List<String>> rows = rows(list(hot, R.id.commentmainlist));
        assertTrue(rows.get(0).toString(), rows.get(0).containsAll(asList("月下独酌", "开篇很有味道，断剑刻名这个设定我喜欢，期待后面的剧情。")));
        ListView list = list(hot, R.id.commentmainlist);
        // The adapter's count includes the footer, so count - 1 is the footer's position; clicking
        // it must leave the same comment page on top.
        clickRow(list, list.getAdapter().getCount() - 1); // the footer opens nothing
        assertEquals(hot, page(CommentmainActivity.class));
        clickRow(list, 0);
        // Row 0 leads to its book, whose name shows as the bracketed author followed by the title.
        assertEquals("【陆行舟】星河剑仙", text(page(BookmainActivity.class), R.id.mainbookname));
    }

    @Test
    public void aBookCommentOpensAsAThreadWithItsRepliesAndTakesReports() throws Exception {
        CommentmainActivity comments = bookComments();
        assertEquals("星河剑仙", text(comments, R.id.titletext));
        // A comment row reads name, time and text, in that order.
        assertEquals(asList("月下独酌", "2024-03-10 20:00:00", "开篇很有味道，断剑刻名这个设定我喜欢，期待后面的剧情。"),
                rows(list(comments, R.id.commentmainlist)).get(0));
        clickRow(list(comments, R.id.commentmainlist), 0);
        ParticularcommentActivity thread = page(ParticularcommentActivity.class);
        assertEquals(asList("月下独酌", "开篇很有味道，断剑刻名这个设定我喜欢，期待后面的剧情。"),
                text(thread, R.id.username, R.id.subcontent));
        // A reply row also carries the texts of its four buttons after its name, time and text.
        List<List<String>> replies = rows(list(thread, R.id.partlistview));
        assertEquals(asList("书虫小王", "2024-03-10 21:00:00", "同感，老道这个角色也很有意思。", "访问", "关注", "私信", "举报"), replies.get(0));
        assertEquals("Started reading because of this comment!", replies.get(1).get(2));

        // Whitespace alone is refused before a real reason is accepted.
        report(thread, "   ");
        assertEquals("举报内容不能为空,且不能输入纯空格", toast());
        report(thread, "剧透");
        assertEquals("举报提交成功", toast());
        type(thread, R.id.replyEditText, "  ");
        click(thread, R.id.replybut);
        assertEquals("回复不能为空,并且不能只输入空格", toast());
    }

    /** On 山海行记 (星河剑仙's similar book), whose comments the other tests do not read. */
    @Test
    public void postingAsksForTheLoginThenTheCommentTakesReplies() throws Exception {
        MainActivity home = home();
        String user = newUser();
        ((ViewGroup) book(home, 1).findViewById(R.id.carebooklist)).getChildAt(0).performClick();
        // The name loads later and carries the author prefix, so the wait checks only how it ends.
        waitFor(() -> text(page(BookmainActivity.class), R.id.mainbookname).endsWith("山海行记"));
        click(page(BookmainActivity.class), R.id.publishbut);
        CommentmainActivity publish = page(CommentmainActivity.class);
        type(publish, R.id.et_publish_comment, "老道的酒葫芦里装的是什么？");
        // No one is logged in yet, so this click brings up the login page; the same click is
        // repeated after the login.
        click(publish, R.id.btn_comment_publish);
        login(Tab1.instance, user, "secret1");
        click(publish, R.id.btn_comment_publish);
        assertEquals("发表成功", toast());
        settle();
        List<String> mine = rows(list(publish, R.id.commentmainlist)).get(0);
        // Only the name and text columns are compared, skipping index 1, the time.
        assertEquals(asList(user, "老道的酒葫芦里装的是什么？"), asList(mine.get(0), mine.get(2)));

        clickRow(list(publish, R.id.commentmainlist), 0);
        ParticularcommentActivity thread = page(ParticularcommentActivity.class);
        type(thread, R.id.replyEditText, "我猜是星河水。");
        click(thread, R.id.replybut);
        assertEquals("回复成功", toast());
        // The page is looked up again after the reply rather than reusing the old reference.
        thread = page(ParticularcommentActivity.class);
        List<String> reply = rows(list(thread, R.id.partlistview)).get(0);
        assertEquals(asList(user, "我猜是星河水。"), asList(reply.get(0), reply.get(2)));
        // The new user reports their own reply, which is refused.
        report(thread, "自己举报自己");
        assertEquals("不允许举报自己", toast());
    }

    @Test
    public void aMutedReaderCannotComment() throws Exception {
        BookmainActivity book = book(home(), 1);
        click(book, R.id.recommend_but);
        login(Tab1.instance, "quiet", "quiet123");
        click(book, R.id.publishbut);
        CommentmainActivity publish = page(CommentmainActivity.class);
        // The empty check comes first: it fires before the muted account is refused on the next
        // click.
        click(publish, R.id.btn_comment_publish);
        assertEquals("发表内容不能为空，且不能只输入空格！", toast());
        type(publish, R.id.et_publish_comment, "我想说两句");
        click(publish, R.id.btn_comment_publish);
        assertEquals("您现在处于禁言期间，不允许发表回复", toast());
    }
}
