/*
 * Robolectric tests cover logging in, registering, quick registering, logging out and retrieving a
 * password, all through the Social helpers. Results are read from the screens, from the static
 * UserInfo fields, and from the shared preferences named EKD_SHARE_LOGIN_TAG. UserInfo.userEmail
 * holds "null1" when no one is logged in and "1" once someone is. UserInfo.userCity is compared
 * with the logged-in account's user name.
 */
package com.lantarel.register;

import static com.lantarel.mydomain.Social.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.widget.Spinner;

import com.lantarel.AppHost;
import com.lantarel.R;
import com.lantarel.bookactions.BookData;
import com.lantarel.mydomain.*;
import com.lantarel.shelf.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Test
    public void wrongPasswordStaysOnLoginThenLoginAndAutoLoginOnTheNextStart() throws Exception {
        ActivityGroup frame = start();
        // Tab 2 opens the login page while no one is logged in.
        tab(frame, 2);
        Activity log = follow(frame, 5000);
        type(log, R.id.et_LogActivity_username, "reader01");
        type(log, R.id.et_LogActivity_psword, "654321");
        click(log, R.id.btn_LogActivity_log);
        toast("登陆失败,请输入正确的用户名和密码!");
        // A failed login keeps the login page open and leaves UserInfo.userEmail at "null1".
        assertFalse(log.isFinishing());
        assertEquals("null1", UserInfo.userEmail);
        type(log, R.id.et_LogActivity_psword, "123456");
        click(log, R.id.btn_LogActivity_log);
        // A successful login returns its result to Tab1.instance, which then shows the space of
        // reader01.
        returnResult(log, Tab1.instance);
        assertEquals("书虫小王", text(loaded(page(frame, MyDomainActivity.class)), R.id.tt_mydomain_usernickname));

        // a new process: nobody is logged in until the start logs in with the saved account
        ActivityGroup again = start();
        // The second start logs in by itself from the saved account, which is why the test waits
        // up to 10 s for userEmail to become "1".
        assertTrue(AppHost.runUntil(() -> "1".equals(UserInfo.userEmail), 10000));
        assertEquals("我的地盘", text(space(again), R.id.tt_mydomain_titletext));
    }

    @Test
    public void registerChecksItsFieldsThenRegistersAndLogsIn() throws Exception {
        ActivityGroup frame = start();
        Activity reg = registerPage(frame);
        // The arguments are user name, nickname, password, confirmation, mail, question and
        // answer. "ab" is too short for a user name, and as a nickname it also equals the user
        // name.
        fill(reg, "ab", "ab", "secret1", "secret2", "not a mail", "我的猫叫什么", "");
        click(reg, R.id.btn_register_submit);
        // One submit marks all five faulty fields at once.
        assertEquals("用户名长度为3～16位", error(reg, R.id.et_register_username));
        assertEquals("昵称长度为2~12位，且不能与用户名相同", error(reg, R.id.et_register_nick));
        assertEquals("两次输入密码不同", error(reg, R.id.et_register_pswd1));
        assertEquals("输入的邮箱格式不正确", error(reg, R.id.et_register_mail));
        assertEquals("已填写密保问题，答案不能为空", error(reg, R.id.et_register_answear));
        // only the nickname is wrong, the same as the user name: nothing is sent
        fill(reg, "newreader", "newreader", "secret1", "secret1", "new@example.com", "我的猫叫什么", "花花");
        ((Spinner) reg.findViewById(R.id.spn_register_sex)).setSelection(2);
        ((Spinner) reg.findViewById(R.id.spn_register_location)).setSelection(3);
        // Toasts are cleared first, so the assertNull below proves that this submit showed none.
        ShadowToast.reset();
        click(reg, R.id.btn_register_submit);
        // A nickname equal to the user name stops the submit before any request, so the page stays
        // open for the full second.
        assertFalse(AppHost.runUntil(reg::isFinishing, 1000));
        assertNull(toast());
        // the server refuses a taken user name
        fill(reg, "reader01", "新读者", "secret1", "secret1", "new@example.com", "我的猫叫什么", "花花");
        // reader01 already exists, so the server refuses it.
        click(reg, R.id.btn_register_submit);
        toast("用户名已存在");

        // Only the user name changes; the other fields keep their valid values from the previous
        // fill.
        type(reg, R.id.et_register_username, "newreader");
        click(reg, R.id.btn_register_submit);
        toast("注册成功");
        // the login page that opens logs in with the saved new account
        Activity auto = follow(reg, 5000);
        // The login page opened by registration logs in with the saved new account and finishes by
        // itself.
        assertTrue(AppHost.runUntil(auto::isFinishing, 10000));
        assertEquals("newreader", UserInfo.userCity);
        MyDomainActivity space = space(frame);
        assertEquals("新读者", text(space, R.id.tt_mydomain_usernickname));
        // Location spinner entry 3 becomes provinceItems[3] in the space.
        assertEquals(BookData.provinceItems[3], text(space, R.id.tt_mydomain_usercity));
    }

    @Test
    public void quickRegisterShowsTheAccountThenCompletesIt() throws Exception {
        ActivityGroup frame = start();
        Activity reg = registerPage(frame);
        // The quick-register page is expected within 10 s, since it waits for the generated
        // account.
        click(reg, R.id.btn_register_quick);
        Activity quick = follow(frame, 10000);
        assertTrue(quick instanceof QuickRgstActivity);
        assertTrue(AppHost.runUntil(reg::isFinishing, 5000));
        String user = text(quick, R.id.tv_quick_username), nick = text(quick, R.id.tv_quick_nick);
        // The generated user name is ekd followed by digits, the password is six digits, and the
        // nickname starts with 书友.
        assertTrue(user.matches("ekd\\d+") && text(quick, R.id.tv_quick_pswd).matches("\\d{6}") && nick.startsWith("书友"));
        // the quick page opens the login page, which logs in with the saved generated account
        Activity auto = follow(frame, 5000);
        // As with normal registration, a login page opens, logs in with the saved generated
        // account and finishes.
        assertTrue(AppHost.runUntil(auto::isFinishing, 10000));
        assertEquals(user, UserInfo.userCity);

        // Completing the account opens the editor and finishes the quick page.
        click(quick, R.id.btn_quick_consummate);
        RevampDomainActivity edit = page(frame, RevampDomainActivity.class);
        assertTrue(quick.isFinishing());
        assertEquals("账号：" + user, text(edit, R.id.tt_revamp_zhanghu));
        assertEquals("昵称：" + nick, text(edit, R.id.tt_revamp_name));
        age(edit, "31"); // and no liked class: the profile goes with an empty class list
        click(edit, R.id.but_revamp_tijiao);
        toast("修改成功");
        // a quick account sets its user name, nickname and password, without the old password
        click(edit, R.id.bt_revamp_passwordbnt);
        ModificationPassWordActivity change = page(frame, ModificationPassWordActivity.class);
        // For a quick account the old-password field is disabled and the account field is
        // editable, the reverse of a normal account.
        assertFalse(change.findViewById(R.id.et_modification_password).isEnabled());
        type(change, R.id.et_modification_accoutnumber, "reader01");
        type(change, R.id.et_modification_usernickName, "快书友完成");
        type(change, R.id.et_modification_enwpassword1, "done123");
        type(change, R.id.et_modification_enwpassword2, "done123");
        click(change, R.id.tt_modification_refer);
        // A taken user name is refused, and the next attempt changes only that field.
        toast("账号已经存在");
        type(change, R.id.et_modification_accoutnumber, "quickdone");
        click(change, R.id.tt_modification_refer);
        toast("修改成功");
        // After a successful change the same editor instance is in front again, showing the new
        // user name and nickname.
        assertSame(edit, page(frame, RevampDomainActivity.class));
        assertEquals("账号：quickdone", text(edit, R.id.tt_revamp_zhanghu));
        assertEquals("昵称：快书友完成", text(edit, R.id.tt_revamp_name));
        assertTrue(LogActivity.login("quickdone", "done123", edit));
    }

    @Test
    public void logoutForgetsTheAccountStopsMailAndOpensTheLoginPage() throws Exception {
        ActivityGroup frame = start();
        // logout returns the page it leads to, which the next line requires to be the login page.
        Activity log = logout(frame, login(frame, "reader01", "123456"));
        assertTrue(log instanceof LogActivity);
        assertEquals("null1", UserInfo.userEmail);
        // Logout clears the saved user name, so the next start does not log in by itself.
        assertEquals("", log.getSharedPreferences("EKD_SHARE_LOGIN_TAG", 0).getString("EKD_LOGIN_USERNAME", ""));
        // The stop request for MailService is read from the Robolectric application shadow.
        assertEquals("com.lantarel.service.MailService",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        page(frame, ShelfFrontPage.class);
    }

    @Test
    public void retrievePasswordThroughTheSecurityQuestion() throws Exception {
        ActivityGroup frame = start();
        // The mail is left empty, while a security question and answer are set for later
        // retrieval.
        register(frame, "forgetful", "健忘的人", "first1", "first1", "", "我的猫叫什么", "花花");
        Activity log = logout(frame, space(frame));
        // quiet has no security question, so no reset dialog opens and a toast says so.
        assertNull(retrieve(log, "quiet"));
        assertEquals("您还未设置密码保护", toast());
        assertEquals("我的猫叫什么", text(retrieve(log, "forgetful"), R.id.tv_question_dialog));
        // A wrong answer is refused. Each failed attempt ends the dialog, so retrieve is called
        // again before the next try.
        answer("咪咪", "second2", "second2");
        assertEquals("问题答案不正确", toast());
        retrieve(log, "forgetful");
        // A correct answer with two different new passwords is also refused.
        answer("花花", "second2", "second3");
        assertEquals("您输入的两次密码不一致，请检查后提交", toast());
        retrieve(log, "forgetful");
        answer("花花", "second2", "second2");
        assertEquals("密码修改成功", toast());
        type(log, R.id.et_LogActivity_username, "forgetful");
        type(log, R.id.et_LogActivity_psword, "second2");
        click(log, R.id.btn_LogActivity_log);
        returnResult(log, Tab1.instance);
        assertEquals("健忘的人", text(loaded(page(frame, MyDomainActivity.class)), R.id.tt_mydomain_usernickname));
    }

    /** The login page's retrieve button for the account: the reset dialog, or null when none opens. */
    private static AlertDialog retrieve(Activity log, String account) {
        // After OK, the newest dialog is the reset dialog if one opened. If it is still the ask
        // dialog, none opened and null is returned.
        click(log, R.id.btn_LogActivity_retrieve);
        AlertDialog ask = dialog();
        type(ask, R.id.et_getq_dialog, account);
        ok(ask);
        return dialog() == ask ? null : dialog();
    }

    /**
     * Fills the reset dialog with the answer and the new password twice, then confirms it.
     */
    private static void answer(String answer, String password, String again) {
        AlertDialog reset = dialog();
        type(reset, R.id.et_answear_dialog, answer);
        type(reset, R.id.et_pswd1_dialog, password);
        type(reset, R.id.et_pswd2_dialog, again);
        ok(reset);
    }
}
