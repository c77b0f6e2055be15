/*
 * Covers the inbox and the sent box through the frame, checking the server by plain HTTP calls as
 * well. The first test has another session send 21 mails to a new account. It then pages the
 * inbox, jumps by page number, opens a mail, replies, visits the sender, deletes and reports. The
 * second composes with the friend picker, checks on the server that the recipient got the mail,
 * then opens the copy in the sent box. The mails helper turns a list's adapter count into mail
 * rows, and menu long-presses the first mail.
 */
package com.lantarel.mydomain;

import static com.lantarel.mydomain.Social.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.widget.ListView;

import com.db.EmailDb;
import com.lantarel.AppHost;
import com.lantarel.R;
import com.lantarel.register.UserInfo;
import com.norvilor.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MailTest {
    @Test
    public void inboxPagesOpensDeletesAndReports() throws Exception {
        ActivityGroup frame = start();
        register(frame, "mailbox01", "信箱主人", "mail123", "mail123");
        // another reader, on another phone, sends 21 mails
        String peer = session("moonlight", "abcdef");
        for (int i = 1; i <= 21; i++) {
            call(AppUtils.sendEmailUrl, peer, new JSONObject().put("receiveName", "信箱主人")
                    .put("title", "第" + i + "封").put("content", "内容" + i).put("category", 0));
        }
        MailActivity mail = mail(frame);
        ListView list = mail.findViewById(R.id.list_letter);
        // 21 mails at 20 a page: page 1 shows 20 and page 2 shows 1, so the counter reads "(1/2)".
        assertTrue(AppHost.runUntil(() -> mails(list) == 20, 10000));
        assertEquals("(1/2)", text(mail, R.id.numtext));
        click(mail, R.id.Buttonright);
        assertEquals("(2/2)", text(mail, R.id.numtext));
        assertEquals(1, mails(list));
        click(mail, R.id.Buttonright);
        assertEquals("已经是最后一页", toast());
        // The first left moves back to page 1. The second is refused there.
        click(mail, R.id.Buttonlift);
        click(mail, R.id.Buttonlift);
        assertEquals("已经是第一页", toast());
        // Page 3 exceeds the 2 pages. 99999999999 is past the int range (2147483647), and it gets
        // the same out-of-range toast.
        jump(mail, "3");
        assertEquals("输入超界", toast());
        jump(mail, "99999999999");
        assertEquals("输入超界", toast());
        jump(mail, "2");
        assertEquals("(2/2)", text(mail, R.id.numtext));
        // Back on page 1 for the checks on opening a mail.
        click(mail, R.id.Buttonlift);

        // open: the mail's page, then its row shows as read
        MailItem first = (MailItem) list.getItemAtPosition(1);
        // The row's layout id tells its read state: list_unread_item before opening and
        // list_read_item after.
        assertEquals(R.layout.list_unread_item, first.getLayoutId());
        list.performItemClick(null, 1, 1);
        Activity read = follow(frame, 5000);
        assertEquals("月下独酌", text(read, R.id.maildialog_mabername));
        assertEquals(first.getContent(), text(read, R.id.maildialog_forumcontenttext));
        // Each body derives from its title. For example "第21封" turns into "内容21" once 第 becomes 内容
        // and 封 is dropped.
        assertEquals(first.getContent().replace("第", "内容").replace("封", ""), text(read, R.id.maildialog_contenttext));
        // The inbox labels the other party "来自". The sent box shows "收件人" instead at 537.
        assertEquals("来自", text(read, R.id.maildlg_fromto));
        assertEquals("一壶清茶，一卷闲书", text(read, R.id.tv_maildialog_intro));
        assertEquals(R.layout.list_read_item, ((MailItem) list.getItemAtPosition(1)).getLayoutId());
        click(read, R.id.bn_maildialog_replybut);
        assertEquals("月下独酌", text(follow(read, 5000), R.id.et_information_sidekickeidt));
        // the sender's row opens the sender's space
        AppHost.runUntil(() -> !"0".equals(((MailDialogActivity) read).petId), 10000);
        click(read, R.id.maildialog_meberlinear);
        // Tapping the sender row finishes the mail page and opens the sender's space in the frame.
        // back at 486 returns to the mail list.
        assertTrue(read.isFinishing());
        assertEquals("月下独酌", text(loaded(page(frame, MyDomainActivity.class)), R.id.tt_mydomain_usernickname));
        back(frame);
        page(frame, MailActivity.class);

        // delete, here and on the server
        menu(list, 1);
        assertEquals("删除成功", String.valueOf(shadowOf(dialog()).getMessage()));
        assertEquals(20, mails(list));
        // Passes UserInfo.userPassword as the cookie and checks that the server's mail list no
        // longer has the deleted title.
        assertFalse(call(AppUtils.allEmailUrl, UserInfo.userPassword, null).contains("<title>" + first.getContent() + "</title>"));
        menu(list, 2);
        type(dialog(), R.id.et_menu_comment, "垃圾信件");
        ok(dialog());
        toast("举报提交成功");
    }

    @Test
    public void composeWithTheFriendPickerThenTheSentBox() throws Exception {
        ActivityGroup frame = start();
        login(frame, "reader01", "123456");
        MailActivity mail = mail(frame);
        mail.composeLayout.performClick();
        Activity compose = follow(frame, 5000);
        // The recipient starts empty, and sending shows an error on that field instead of a toast.
        assertEquals("", text(compose, R.id.et_information_sidekickeidt));
        click(compose, R.id.bn_information_sendbut);
        assertEquals("用户名不能为空", error(compose, R.id.et_information_sidekickeidt));
        click(compose, R.id.bn_information_sidekickbut);
        assertTrue(AppHost.runUntil(() -> dialog() != null && dialog().getListView() != null, 10000));
        ListView friends = dialog().getListView();
        // Takes the last index whose item equals the nickname, or -1 if none.
        int moon = -1;
        for (int i = 0; i < friends.getCount(); i++) {
            moon = "月下独酌".equals(friends.getItemAtPosition(i)) ? i : moon;
        }
        pick(moon);
        assertEquals("月下独酌", text(compose, R.id.et_information_sidekickeidt));
        type(compose, R.id.et_iformation_titleedit, "读后感");
        type(compose, R.id.et_information_contenteidt, "长安旧梦看完了，谢谢推荐！");
        click(compose, R.id.bn_information_sendbut);
        // The compose page finishes only after a successful send. The toast "成功" then follows.
        assertTrue(AppHost.runUntil(compose::isFinishing, 10000));
        assertEquals("成功", toast());
        // The recipient's own session confirms the server holds the mail.
        assertTrue(call(AppUtils.allEmailUrl, session("moonlight", "abcdef"), null).contains("<title>读后感</title>"));

        // the sent box keeps the copy; its page deletes it
        click(mail, R.id.btn_mailacitvity_clear);
        MailInboxActivity sent = page(frame, MailInboxActivity.class);
        assertEquals("发件箱", text(sent, R.id.tv_mailactivity_title));
        ListView sentList = sent.findViewById(R.id.list_letter);
        assertEquals(1, mails(sentList));
        MailItem copy = (MailItem) sentList.getItemAtPosition(1);
        assertEquals("月下独酌", copy.getName());
        assertEquals("读后感", copy.getContent());
        sentList.performItemClick(null, 1, 1);
        Activity read = follow(frame, 5000);
        assertEquals("收件人", text(read, R.id.maildlg_fromto));
        assertEquals("长安旧梦看完了，谢谢推荐！", text(read, R.id.maildialog_contenttext));
        // From the sent box the reply button only finishes the read page. The trash table stays
        // empty.
        click(read, R.id.bn_maildialog_replybut);
        assertTrue(read.isFinishing());
        assertEquals(0, EmailDb.countTrash());
    }

    private static MailActivity mail(ActivityGroup frame) {
        click(space(frame), R.id.MyDomainActivity_informationBut);
        return page(frame, MailActivity.class);
    }

    /** The mail rows that a list shows (without its compose row and its footer). */
    private static int mails(ListView list) {
        // Returns -1 while the list has no adapter, so the wait at 450 keeps polling. Otherwise
        // the compose row and footer are subtracted.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - 2;
    }

    private static void jump(MailActivity mail, String page) {
        click(mail, R.id.btn_page_goto);
        type(dialog(), R.id.et_chpList_pageIdx, page);
        ok(dialog());
    }

    /** A long press on the first mail, then the menu's item. */
    private static void menu(ListView list, int item) {
        // Always presses row 1, the first mail, so each menu item acts on the top mail.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        pick(item);
    }
}
