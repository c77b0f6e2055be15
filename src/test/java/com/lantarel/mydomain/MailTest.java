package com.lantarel.mydomain;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.lantarel.AppHost;
import com.lantarel.R;
import com.lantarel.register.UserInfo;
import com.norvilor.AppUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MailTest {
    @Test
    public void inboxPagesOpensDeletesAndReports() throws Exception {
        ActivityGroup frame = Social.start();
        Social.register(frame, "mailbox01", "信箱主人", "mail123", "", "");
        // another reader, on another phone, sends 21 mails
        String peer = Social.session("moonlight", "abcdef");
        for (int i = 1; i <= 21; i++) {
            Social.post(AppUtils.sendEmailUrl, peer, new JSONObject().put("receiveName", "信箱主人")
                    .put("title", "第" + i + "封").put("content", "内容" + i).put("category", 0));
        }
        MailActivity mail = openMail(frame);
        ListView list = mail.findViewById(R.id.list_letter);
        assertTrue(AppHost.runUntil(() -> mails(list) == 20, 10000));
        assertEquals("(1/2)", Social.text(mail, R.id.numtext));
        Set<String> titles = titles(list);
        mail.findViewById(R.id.Buttonright).performClick();
        assertEquals("(2/2)", Social.text(mail, R.id.numtext));
        assertEquals(1, mails(list));
        titles.addAll(titles(list));
        assertEquals(21, titles.size());
        mail.findViewById(R.id.Buttonright).performClick();
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
        mail.findViewById(R.id.Buttonlift).performClick();
        assertEquals("(1/2)", Social.text(mail, R.id.numtext));
        mail.findViewById(R.id.Buttonlift).performClick();
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
        jump(mail, "3");
        assertEquals("输入超界", ShadowToast.getTextOfLatestToast());
        jump(mail, "2");
        assertEquals("(2/2)", Social.text(mail, R.id.numtext));
        mail.findViewById(R.id.Buttonlift).performClick();

        // open: the mail page, then the row shows as read
        MailItem first = (MailItem) list.getItemAtPosition(1);
        assertEquals(R.layout.list_unread_item, first.getLayoutId());
        list.performItemClick(null, 1, 1);
        Activity read = Social.follow(frame, 5000);
        assertEquals("月下独酌", Social.text(read, R.id.maildialog_mabername));
        assertEquals(first.getContent(), Social.text(read, R.id.maildialog_forumcontenttext));
        assertEquals(first.getContent().replace("第", "内容").replace("封", ""), Social.text(read, R.id.maildialog_contenttext));
        assertEquals("来自", Social.text(read, R.id.maildlg_fromto));
        assertEquals("一壶清茶，一卷闲书", Social.text(read, R.id.tv_maildialog_intro));
        assertEquals(R.layout.list_read_item, ((MailItem) list.getItemAtPosition(1)).getLayoutId());
        read.findViewById(R.id.bn_maildialog_replybut).performClick();
        assertEquals("月下独酌", Social.text(Social.follow(read, 5000), R.id.et_information_sidekickeidt));

        // delete, here and on the server
        menu(list, 1, 1);
        assertEquals("删除成功", String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals(20, mails(list));
        assertFalse(Social.get(AppUtils.allEmailUrl, UserInfo.userPassword).contains("<title>" + first.getContent() + "</title>"));

        menu(list, 1, 2);
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        Social.type(report, R.id.et_menu_comment, "垃圾信件");
        Social.press(report, DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppHost.runUntil(() -> "举报提交成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void composeWithTheFriendPickerThenTheSentBox() throws Exception {
        ActivityGroup frame = Social.start();
        Social.login(frame, "reader01", "123456");
        MailActivity mail = openMail(frame);
        ListView list = mail.findViewById(R.id.list_letter);
        assertTrue(AppHost.runUntil(() -> mails(list) >= 2, 10000));
        ((android.view.ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0).performClick();
        Activity compose = Social.follow(frame, 5000);
        assertEquals("", Social.text(compose, R.id.et_information_sidekickeidt));
        compose.findViewById(R.id.bn_information_sendbut).performClick();
        assertEquals("用户名不能为空", String.valueOf(((android.widget.EditText) compose.findViewById(R.id.et_information_sidekickeidt)).getError()));
        compose.findViewById(R.id.bn_information_sidekickbut).performClick();
        assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null, 10000));
        ListView friends = ShadowAlertDialog.getLatestAlertDialog().getListView();
        int moon = -1;
        for (int i = 0; i < friends.getCount(); i++) {
            if ("月下独酌".equals(friends.getItemAtPosition(i))) {
                moon = i;
            }
        }
        Social.pick(moon);
        assertEquals("月下独酌", Social.text(compose, R.id.et_information_sidekickeidt));
        Social.type(compose, R.id.et_iformation_titleedit, "读后感");
        Social.type(compose, R.id.et_information_contenteidt, "长安旧梦看完了，谢谢推荐！");
        compose.findViewById(R.id.bn_information_sendbut).performClick();
        assertTrue(AppHost.runUntil(compose::isFinishing, 10000));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Social.get(AppUtils.allEmailUrl, Social.session("moonlight", "abcdef")).contains("<title>读后感</title>"));

        // the sent box keeps the copy; its page deletes it
        mail.findViewById(R.id.btn_mailacitvity_clear).performClick();
        MailInboxActivity sent = Social.page(frame, MailInboxActivity.class);
        assertEquals("发件箱", Social.text(sent, R.id.tv_mailactivity_title));
        ListView sentList = sent.findViewById(R.id.list_letter);
        assertEquals(1, mails(sentList));
        MailItem copy = (MailItem) sentList.getItemAtPosition(1);
        assertEquals("月下独酌", copy.getName());
        assertEquals("读后感", copy.getContent());
        sentList.performItemClick(null, 1, 1);
        Activity read = Social.follow(frame, 5000);
        assertEquals("收件人", Social.text(read, R.id.maildlg_fromto));
        assertEquals("长安旧梦看完了，谢谢推荐！", Social.text(read, R.id.maildialog_contenttext));
        read.findViewById(R.id.bn_maildialog_replybut).performClick();
        assertTrue(read.isFinishing());
        assertEquals(0, com.db.EmailDb.countTrash());
    }

    static MailActivity openMail(ActivityGroup frame) {
        Social.tab(frame, 2);
        Social.loaded(Social.page(frame, MyDomainActivity.class)).findViewById(R.id.MyDomainActivity_informationBut).performClick();
        return Social.page(frame, MailActivity.class);
    }

    /** The mail rows a list shows (without its compose row and its footer). */
    static int mails(ListView list) {
        return list.getAdapter() == null || list.getVisibility() != android.view.View.VISIBLE ? -1 : list.getAdapter().getCount() - 2;
    }

    static Set<String> titles(ListView list) {
        Set<String> titles = new HashSet<>();
        for (int i = 1; i <= mails(list); i++) {
            titles.add(((MailItem) list.getItemAtPosition(i)).getContent());
        }
        return titles;
    }

    static void jump(MailActivity mail, String page) {
        mail.findViewById(R.id.btn_page_goto).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Social.type(dialog, R.id.et_chpList_pageIdx, page);
        Social.press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    static void menu(ListView list, int row, int item) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        Social.pick(item);
    }
}
