/*
 * Checks the menus and buttons that let a reader follow, write to or visit another user from each
 * list that shows users, and the feed that records follows. The helpers row, space and letterTo
 * find a user's row, read the loaded user space and read the recipient on the letter page.
 * Following and writing first bring up a login, and the action is repeated after it.
 */
package com.lantarel.bookcity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import com.lantarel.AppHost;
import com.lantarel.R;
import com.lantarel.bookmain.BookmainActivity;
import com.lantarel.bookmain.CommentmainActivity;
import com.lantarel.bookmain.MemberActivity;
import com.lantarel.bookmain.ParticularcommentActivity;
import com.lantarel.mydomain.InformationActivity;
import com.lantarel.mydomain.MyDomainActivity;
import com.lantarel.progression.NovActivity;
import com.lantarel.shelf.Tab1;
import java.util.List;
import org.junit.Test;

/** Following, writing to and visiting users from the lists that show them; the member lists and the feed. */
public class PeopleTest extends City {

    /** The row of a LinearLayoutForListView (home, book page) or a ListView that shows the name. */
    static int row(ViewGroup list, String name) {
        // Scans the on-screen children in order and returns the first whose texts include the
        // name; for a ListView, this child index equals the adapter position only while the list
        // is scrolled to its top.
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(name)) return i;
        throw new AssertionError(name + " not in " + texts(list));
    }

    /** The nickname that the user space shows once loaded. */
    static String space() {
        MyDomainActivity space = page(MyDomainActivity.class);
        // The nickname fills in after loading, so the wait ends at the first non-empty text.
        waitFor(() -> !text(space, R.id.tt_mydomain_usernickname).isEmpty());
        return text(space, R.id.tt_mydomain_usernickname);
    }

    /** The recipient of the letter page that `from` opened. */
    static String letterTo(Activity from) {
        // AppHost.follow is given a 5000 ms limit, and the result must be the letter page.
        Activity letter = AppHost.follow(from, 5000);
        assertTrue(letter instanceof InformationActivity);
        return text(letter, R.id.et_information_sidekickeidt);
    }

    @Test
    public void memberPanelFollowsWritesAndVisitsAfterTheLoginAndTheFeedShowsTheFollow() throws Exception {
        MainActivity home = home();
        String user = newUser();
        click(home, R.id.memberBnt3);
        ViewGroup panel = home.findViewById(R.id.memberlistview);
        int moon = row(panel, "月下独酌");
        AlertDialog menu = longPress(panel, moon);
        assertEquals(asList("进入”月下独酌“的地盘", "关注”月下独酌“", "发私信"), items(menu));
        // Following before any login brings up the login page instead.
        choose(menu, 1);
        login(Tab1.instance, user, "secret1");
        choose(longPress(panel, moon), 1);
        assertEquals("关注成功", toast());
        // A second follow of the same user is refused as a duplicate.
        choose(longPress(panel, moon), 1);
        assertEquals("已经关注过", toast());
        choose(longPress(panel, moon), 2);
        assertEquals("月下独酌", letterTo(home));
        choose(longPress(panel, moon), 0);
        assertEquals("月下独酌", space());
        // After the follow, the visited space offers to undo it.
        assertTrue(texts(page(), R.id.mydomain_attentionbut).contains("取消关注"));
        back();

        click(home, R.id.manBnt1);
        click(home, R.id.membermore);
        ListView feed = page(NovActivity.class).findViewById(R.id.nov_listview);
        // The follow just made is the feed's newest entry, row 0.
        assertEquals("关注了月下独酌", rows(feed).get(0).get(0));
        menu = longPress(feed, 0);
        // The feed entry offers both ends of the action: the follower, who is the new user, and
        // the followed user.
        assertEquals(asList("访问”" + user + "“的地盘", "访问”月下独酌“的地盘"), items(menu));
        choose(menu, 0);
        assertEquals(user, space());
    }

    @Test
    public void feedReviewBookPageCommentAndThreadListsOfferTheSameActions() throws Exception {
        MainActivity home = home();
        // Row 0 is whatever the newest action is, so the visit item's position and name are looked
        // up rather than fixed.
        AlertDialog menu = longPress(home.findViewById(R.id.memberlistview), 0); // 达人: the newest action
        int visit = 0;
        while (!items(menu).get(visit).endsWith("的地盘")) visit++;
        // Pulls the name from between the quote marks; for example, 进入”月下独酌“的地盘 gives 月下独酌.
        String who = items(menu).get(visit).replaceAll(".*[”“](.+)[”“]的地盘", "$1");
        choose(menu, visit);
        assertEquals(who, space());
        back();
        click(home, R.id.hotBnt2);
        menu = longPress(home.findViewById(R.id.memberlistview), 0);
        assertEquals(asList("查看详细内容", "进入”月下独酌“的地盘", "访问书主页"), items(menu));
        choose(menu, 1);
        assertEquals("月下独酌", space());
        back();

        BookmainActivity book = book(home, 1);
        click(book, R.id.recommend_but);
        // reader01 already follows 月下独酌 and shows as 书虫小王, so the next two refusals follow from
        // this account.
        login(Tab1.instance, "reader01", "123456");
        menu = longPress(book.findViewById(R.id.commentlist), 0);
        assertEquals(asList("查看详细内容", "进入”月下独酌“的地盘", "关注”月下独酌“", "发私信"), items(menu));
        choose(menu, 2);
        assertEquals("已经关注过", toast());
        ViewGroup readers = book.findViewById(R.id.passbooklist);
        choose(longPress(readers, row(readers, "书虫小王")), 1);
        assertEquals("不能关注自己", toast());
        choose(longPress(readers, row(readers, "月下独酌")), 2);
        assertEquals("月下独酌", letterTo(book));

        click(book, R.id.moreliner);
        CommentmainActivity comments = page(CommentmainActivity.class);
        ListView list = comments.findViewById(R.id.commentmainlist);
        // In the comment list's four-item menu, index 3 is the private message.
        choose(longPress(list, 0), 3);
        assertEquals("月下独酌", letterTo(comments));
        clickRow(list, 0);
        ParticularcommentActivity thread = page(ParticularcommentActivity.class);
        click(thread, R.id.mainprivatebut);
        assertEquals("月下独酌", letterTo(thread));
        ListView replies = thread.findViewById(R.id.partlistview);
        // Builds the reply view at adapter position 2 with getView instead of reading an on-screen
        // child, and clicks its visit button.
        replies.getAdapter().getView(2, null, replies).findViewById(R.id.visitbut).performClick();
        assertEquals("Alice", space());
    }

    @Test
    public void popularMembersAndAUsersFansAndFollows() throws Exception {
        MainActivity home = home();
        click(home, R.id.memberBnt3);
        click(home, R.id.membermore);
        MemberActivity members = page(MemberActivity.class);
        assertEquals("人气会员", text(members, R.id.titletext));
        ListView list = members.findViewById(R.id.progressionlist);
        int moon = row(list, "月下独酌");
        // A member row also lists a book title beside the name.
        assertTrue(texts(list.getChildAt(moon)).contains("《长安旧梦》"));
        assertEquals(asList("进入”月下独酌“的地盘", "关注”月下独酌“", "发私信"), items(longPress(list, moon)));
        clickRow(list, moon);
        assertEquals("月下独酌", space());

        // The space's fans button opens a member list, and its texts are read from the whole
        // window.
        click(page(), R.id.MyDomainActivity_LostBut);
        List<String> fans = texts(page(MemberActivity.class).getWindow().getDecorView());
        assertTrue(fans.toString(), fans.containsAll(asList("书虫小王", "Alice")));
        back();
        click(page(MyDomainActivity.class), R.id.MyDomainActivity_attentionBut);
        assertTrue(texts(page(MemberActivity.class).getWindow().getDecorView()).contains("书虫小王"));
    }
}
