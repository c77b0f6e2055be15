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
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Following, writing to and visiting users from the lists that show them; the member lists and the feed (issue 7, jobs 10 and 11). */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    /** The row of a LinearLayoutForListView (home, book page) or a ListView that shows the name. */
    static int row(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) if (Ui.texts(list.getChildAt(i)).contains(name)) return i;
        throw new AssertionError(name + " not in " + Ui.texts(list));
    }

    /** The nickname that the user space shows once loaded. */
    static String space() {
        MyDomainActivity space = Ui.page(MyDomainActivity.class);
        Ui.waitFor(() -> !Ui.text(space, R.id.tt_mydomain_usernickname).isEmpty());
        return Ui.text(space, R.id.tt_mydomain_usernickname);
    }

    /** The recipient of the letter page that `from` opened. */
    static String letterTo(Activity from) {
        Activity letter = AppHost.follow(from, 5000);
        assertTrue(letter instanceof InformationActivity);
        return Ui.text(letter, R.id.et_information_sidekickeidt);
    }

    @After
    public void quitTheApp() {
        Ui.quit();
    }

    @Test
    public void homeMemberPanelFollowsWritesAndVisitsAfterTheLogin() throws Exception {
        MainActivity home = Ui.home();
        String user = Ui.newUser();
        Ui.click(home, R.id.memberBnt3);
        ViewGroup panel = home.findViewById(R.id.memberlistview);
        int moon = row(panel, "月下独酌");
        AlertDialog menu = Ui.longPress(panel, moon);
        assertEquals(asList("进入”月下独酌“的地盘", "关注”月下独酌“", "发私信"), Ui.items(menu));
        Ui.choose(menu, 1);
        Ui.login(Tab1.instance, user, "secret1");
        Ui.choose(Ui.longPress(panel, moon), 1);
        assertEquals("关注成功", Ui.toast());
        Ui.choose(Ui.longPress(panel, moon), 1);
        assertEquals("已经关注过", Ui.toast());
        Ui.choose(Ui.longPress(panel, moon), 2);
        assertEquals("月下独酌", letterTo(home));
        Ui.choose(Ui.longPress(panel, moon), 0);
        assertEquals("月下独酌", space());
        assertTrue(Ui.texts(Ui.page(), R.id.mydomain_attentionbut).contains("取消关注"));
    }

    @Test
    public void reviewBookPageCommentAndThreadListsOfferTheSameActions() throws Exception {
        MainActivity home = Ui.home();
        Ui.click(home, R.id.hotBnt2);
        AlertDialog menu = Ui.longPress(home.findViewById(R.id.memberlistview), 0);
        assertEquals(asList("查看详细内容", "进入”月下独酌“的地盘", "访问书主页"), Ui.items(menu));
        Ui.choose(menu, 1);
        assertEquals("月下独酌", space());
        Ui.back();

        ((ViewGroup) home.findViewById(R.id.ListView01)).getChildAt(1).performClick();
        BookmainActivity book = Ui.page(BookmainActivity.class);
        Ui.click(book, R.id.recommend_but);
        Ui.login(Tab1.instance, "reader01", "123456");
        menu = Ui.longPress(book.findViewById(R.id.commentlist), 0);
        assertEquals(asList("查看详细内容", "进入”月下独酌“的地盘", "关注”月下独酌“", "发私信"), Ui.items(menu));
        Ui.choose(menu, 2);
        assertEquals("已经关注过", Ui.toast());
        ViewGroup readers = book.findViewById(R.id.passbooklist);
        Ui.choose(Ui.longPress(readers, row(readers, "书虫小王")), 1);
        assertEquals("不能关注自己", Ui.toast());
        Ui.choose(Ui.longPress(readers, row(readers, "月下独酌")), 2);
        assertEquals("月下独酌", letterTo(book));

        Ui.click(book, R.id.moreliner);
        CommentmainActivity comments = Ui.page(CommentmainActivity.class);
        ListView list = comments.findViewById(R.id.commentmainlist);
        Ui.choose(Ui.longPress(list, 0), 3);
        assertEquals("月下独酌", letterTo(comments));
        Ui.clickRow(list, 0);
        ParticularcommentActivity thread = Ui.page(ParticularcommentActivity.class);
        Ui.click(thread, R.id.mainprivatebut);
        assertEquals("月下独酌", letterTo(thread));
        ListView replies = thread.findViewById(R.id.partlistview);
        replies.getAdapter().getView(2, null, replies).findViewById(R.id.visitbut).performClick();
        assertEquals("Alice", space());
    }

    @Test
    public void popularMembersAndAUsersFansAndFollows() throws Exception {
        MainActivity home = Ui.home();
        Ui.click(home, R.id.memberBnt3);
        Ui.click(home, R.id.membermore);
        MemberActivity members = Ui.page(MemberActivity.class);
        assertEquals("人气会员", Ui.text(members, R.id.titletext));
        ListView list = members.findViewById(R.id.progressionlist);
        List<List<String>> rows = Ui.rows(list);
        int moon = 0;
        while (!rows.get(moon).contains("月下独酌")) moon++;
        assertTrue(rows.get(moon).toString(), rows.get(moon).contains("《长安旧梦》"));
        assertEquals(asList("进入”月下独酌“的地盘", "关注”月下独酌“", "发私信"), Ui.items(Ui.longPress(list, moon)));
        Ui.clickRow(list, moon);
        assertEquals("月下独酌", space());

        Ui.click(Ui.page(), R.id.MyDomainActivity_LostBut);
        List<String> fans = Ui.texts(Ui.page(MemberActivity.class).getWindow().getDecorView());
        assertTrue(fans.toString(), fans.containsAll(asList("书虫小王", "Alice")));
        Ui.back();
        Ui.click(Ui.page(MyDomainActivity.class), R.id.MyDomainActivity_attentionBut);
        List<List<String>> follows = Ui.rows(Ui.page(MemberActivity.class).findViewById(R.id.progressionlist));
        assertEquals("书虫小王", follows.get(0).get(0));
        assertEquals(1, follows.size());
    }

    @Test
    public void feedShowsTheNewestActionWithItsMenu() throws Exception {
        MainActivity home = Ui.home();
        String user = Ui.newUser();
        Ui.click(home, R.id.memberBnt3);
        ViewGroup panel = home.findViewById(R.id.memberlistview);
        Ui.choose(Ui.longPress(panel, row(panel, "沉默的读者")), 1);
        Ui.login(Tab1.instance, user, "secret1");
        Ui.choose(Ui.longPress(panel, row(panel, "沉默的读者")), 1);
        assertEquals("关注成功", Ui.toast());

        Ui.click(home, R.id.manBnt1);
        Ui.click(home, R.id.membermore);
        NovActivity feed = Ui.page(NovActivity.class);
        ListView list = feed.findViewById(R.id.nov_listview);
        assertEquals("关注了沉默的读者", Ui.rows(list).get(0).get(0));
        AlertDialog menu = Ui.longPress(list, 0);
        assertEquals(asList("访问”" + user + "“的地盘", "访问”沉默的读者“的地盘"), Ui.items(menu));
        Ui.choose(menu, 1);
        assertEquals("沉默的读者", space());
    }
}
