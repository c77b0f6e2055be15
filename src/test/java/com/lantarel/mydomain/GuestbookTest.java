/*
 * Drives the personal space's guestbook through the app frame with Social's helpers. Each test
 * calls start() for a fresh app, then registers or logs in, taps views and waits for pages, toasts
 * and lists. The first test posts to a new account's empty guestbook and then tries its own row's
 * long-press menu. The second uses an existing account's list, and the third checks that a muted
 * account is refused. The private all and menu helpers open the full list and reach a row's menu.
 */
package com.lantarel.mydomain;

import static com.lantarel.mydomain.Social.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.ActivityGroup;
import android.view.View;
import android.widget.ListView;

import com.lantarel.AppHost;
import com.lantarel.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuestbookTest {
    @Test
    public void postThenPreviewAndFullListWhoseMenuRefusesOneself() throws Exception {
        ActivityGroup frame = start();
        // register fills user, nickname and password twice, then waits for the app's login after
        // registering. The nickname is what the row and the list title show later.
        register(frame, "guest01", "留言的人", "word123", "word123");
        MyDomainActivity space = space(frame);
        assertEquals(View.VISIBLE, space.findViewById(R.id.mydomain_liner_lese).getVisibility());
        // An empty message is refused before posting, so toast() is read at once. A successful
        // post at 321 uses toast(String), which polls up to 10 s before asserting.
        click(space, R.id.bt_mydomain_leaveobut);
        assertEquals("留言内容不能为空,且不能只输入空格！", toast());
        type(space, R.id.te_mydomain_leaveword, "第一条留言");
        click(space, R.id.bt_mydomain_leaveobut);
        toast("留言成功");
        // the space opens again with the message, and the box gives way to the "more" bar
        MyDomainActivity again = loaded(page(frame, MyDomainActivity.class));
        // assertNotSame shows that the space is a new activity opened over the old one, not the
        // same page refreshed.
        assertNotSame(space, again);
        assertEquals("留言板(1)", text(again, R.id.tt_mydomain_sum));
        // In the row's text list, index 0 is the writer's nickname and index 2 the message. Index
        // 1 is not checked.
        List<String> row = texts(again.findViewById(R.id.llfl_mydomain_myleaveword));
        assertEquals("留言的人", row.get(0));
        assertEquals("第一条留言", row.get(2));
        assertEquals(View.GONE, again.findViewById(R.id.mydomain_liner_lese).getVisibility());
        assertEquals("[更多留言]", texts(again.findViewById(R.id.ll_mydomain_myleavewordsmoe)).toString());

        ListView list = all(frame, again, "留言的人的留言");
        // The adapter has one row beyond the messages, so a single message gives a count of 2.
        assertEquals(1, list.getAdapter().getCount() - 1);
        assertEquals("1/1", text(AppHost.currentPage(frame), R.id.numtext));
        // Refusals in menu order: item 0 visits the writer's space, 1 follows, 2 sends a message,
        // 3 reports. Row 0 is the user's own message.
        String[] refusals = { "这已经是”留言的人“的地盘了", "不能关注自己", "不能给自己发信息", "不允许举报自己" };
        for (int item = 0; item < 4; item++) {
            menu(list, 0, item);
            // A report first asks for a reason in a dialog, and the refusal comes only after OK.
            if (item == 3) {
                type(dialog(), R.id.et_menu_comment, "测试举报");
                ok(dialog());
            }
            toast(refusals[item]);
        }
    }

    @Test
    public void menuFollowsReportsMessagesAndVisitsTheWriter() throws Exception {
        ActivityGroup frame = start();
        ListView list = all(frame, login(frame, "reader01", "123456"), "书虫小王的留言");
        // The last row whose texts contain the nickname wins. The extra final row is skipped, and
        // row stays -1 if none matches.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            row = texts(list.getAdapter().getView(i, null, list)).contains("月下独酌") ? i : row;
        }
        assertTrue(row >= 0);
        menu(list, row, 1);
        // The logged-in account already follows this writer, so item 1 only answers with a toast.
        toast("已经关注过");
        menu(list, row, 3);
        // A reason of only spaces is refused. A real reason at 362 is accepted.
        type(dialog(), R.id.et_menu_comment, "   ");
        ok(dialog());
        assertEquals("举报内容不能为空,且不能输入纯空格", toast());
        menu(list, row, 3);
        type(dialog(), R.id.et_menu_comment, "广告留言");
        ok(dialog());
        toast("举报提交成功");
        menu(list, row, 2);
        // Item 2 opens the compose page with the recipient already filled in.
        Activity compose = follow(frame, 5000);
        assertTrue(compose instanceof InformationActivity);
        assertEquals("月下独酌", text(compose, R.id.et_information_sidekickeidt));
        menu(list, row, 0);
        assertEquals("月下独酌", text(loaded(page(frame, MyDomainActivity.class)), R.id.tt_mydomain_usernickname));
    }

    @Test
    public void aMutedUserCanNotLeaveWordsSignOrMail() throws Exception {
        ActivityGroup frame = start();
        MyDomainActivity space = login(frame, "quiet", "quiet123");
        type(space, R.id.te_mydomain_leaveword, "能说话吗");
        click(space, R.id.bt_mydomain_leaveobut);
        toast("您现在处于禁言期间，不允许留言");
        // This row opens the space editor, where the signature is typed. back at 385 returns to
        // the space for the mail button.
        click(space, R.id.tatalememberliner);
        RevampDomainActivity edit = page(frame, RevampDomainActivity.class);
        type(edit, R.id.infoEditText, "安静");
        click(edit, R.id.bt_revampdo_putinintro);
        toast("您现在处于禁言期间，不能修改个性签名");
        back(frame);
        click(page(frame, MyDomainActivity.class), R.id.MyDomainActivity_informationBut);
        MailActivity mail = page(frame, MailActivity.class);
        mail.composeLayout.performClick();
        Activity compose = follow(frame, 5000);
        type(compose, R.id.et_information_sidekickeidt, "书虫小王");
        type(compose, R.id.et_iformation_titleedit, "你好");
        type(compose, R.id.et_information_contenteidt, "在吗");
        click(compose, R.id.bn_information_sendbut);
        toast("您现在处于禁言期间，不允许发送站内信");
        // After the refusal the compose page stays open, so what was typed is not lost.
        assertFalse(compose.isFinishing());
    }

    /** The space's "more" bar: the full list, once it has loaded. */
    private static ListView all(ActivityGroup frame, MyDomainActivity space, String title) {
        click(space, R.id.ll_mydomain_myleavewordsmoe);
        LeaveWordActivity all = page(frame, LeaveWordActivity.class);
        assertEquals(title, text(all, R.id.tt_eavewprd_name));
        ListView list = all.findViewById(R.id.list_leavewword_datalist);
        // Waits until the adapter exists and holds more than its one extra row, which means at
        // least one message has loaded.
        assertTrue(AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 10000));
        return list;
    }

    /** A long press on the row, then the menu's item. */
    private static void menu(ListView list, int row, int item) {
        // Calls the long-click listener directly with a null view and id 0. pick then taps the
        // item in the latest AlertDialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, 0);
        pick(item);
    }
}
