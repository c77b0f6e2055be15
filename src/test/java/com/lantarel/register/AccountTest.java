package com.lantarel.register;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lantarel.AppHost;
import com.lantarel.R;
import com.lantarel.mydomain.ModificationPassWordActivity;
import com.lantarel.mydomain.MyDomainActivity;
import com.lantarel.mydomain.RevampDomainActivity;
import com.lantarel.mydomain.Social;
import com.lantarel.shelf.ShelfFrontPage;
import com.lantarel.shelf.Tab1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Test
    public void wrongPasswordStaysOnLoginThenLoginAndAutoLoginOnRestart() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        ActivityGroup frame = Social.start();
        Social.tab(frame, 2);
        Activity log = Social.follow(frame, 5000);
        Social.type(log, R.id.et_LogActivity_username, "reader01");
        Social.type(log, R.id.et_LogActivity_psword, "654321");
        log.findViewById(R.id.btn_LogActivity_log).performClick();
        assertTrue(AppHost.runUntil(() -> "登陆失败,请输入正确的用户名和密码!".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(log.isFinishing());
        assertEquals("null1", UserInfo.userEmail);

        Social.type(log, R.id.et_LogActivity_psword, "123456");
        log.findViewById(R.id.btn_LogActivity_log).performClick();
        Social.returnResult(log, Tab1.instance);
        MyDomainActivity space = Social.loaded(Social.page(frame, MyDomainActivity.class));
        assertEquals("书虫小王", Social.text(space, R.id.tt_mydomain_usernickname));

        // a new process: nobody logged in until the start logs in with the saved account
        ActivityGroup again = Social.start();
        assertTrue(AppHost.runUntil(() -> "1".equals(UserInfo.userEmail), 10000));
        Social.tab(again, 2);
        space = Social.loaded(Social.page(again, MyDomainActivity.class));
        assertEquals("我的地盘", Social.text(space, R.id.tt_mydomain_titletext));
    }

    @Test
    public void registerChecksItsFieldsThenRegistersAndLogsIn() throws Exception {
        ActivityGroup frame = Social.start();
        Social.tab(frame, 2);
        Activity log = Social.follow(frame, 5000);
        log.findViewById(R.id.btn_LogActivity_register).performClick();
        RegisterActivity reg = (RegisterActivity) Social.follow(frame, 5000);
        assertTrue(log.isFinishing());
        Social.type(reg, R.id.et_register_username, "ab");
        Social.type(reg, R.id.et_register_nick, "ab");
        Social.type(reg, R.id.et_register_pswd1, "secret1");
        Social.type(reg, R.id.et_register_pswd2, "secret2");
        Social.type(reg, R.id.et_register_mail, "not a mail");
        Social.type(reg, R.id.et_register_question, "我的猫叫什么");
        reg.findViewById(R.id.btn_register_submit).performClick();
        assertEquals("用户名长度为3～16位", error(reg, R.id.et_register_username));
        assertEquals("昵称长度为2~12位，且不能与用户名相同", error(reg, R.id.et_register_nick));
        assertEquals("两次输入密码不同", error(reg, R.id.et_register_pswd1));
        assertEquals("输入的邮箱格式不正确", error(reg, R.id.et_register_mail));
        assertEquals("已填写密保问题，答案不能为空", error(reg, R.id.et_register_answear));

        // only the nickname is wrong: the same as the user name
        Social.type(reg, R.id.et_register_username, "newreader");
        Social.type(reg, R.id.et_register_nick, "newreader");
        Social.type(reg, R.id.et_register_pswd2, "secret1");
        Social.type(reg, R.id.et_register_mail, "new@example.com");
        Social.type(reg, R.id.et_register_age, "30");
        Social.type(reg, R.id.et_register_answear, "花花");
        ((android.widget.Spinner) reg.findViewById(R.id.spn_register_sex)).setSelection(2);
        ((android.widget.Spinner) reg.findViewById(R.id.spn_register_location)).setSelection(3);
        ShadowToast.reset();
        reg.findViewById(R.id.btn_register_submit).performClick();
        assertFalse(AppHost.runUntil(reg::isFinishing, 1000));
        assertNull(ShadowToast.getTextOfLatestToast());

        Social.type(reg, R.id.et_register_nick, "新读者");
        reg.findViewById(R.id.btn_register_submit).performClick();
        assertTrue(AppHost.runUntil(reg::isFinishing, 10000));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // the saved new account logs in on the login page that opens
        Activity auto = Social.follow(reg, 5000);
        assertTrue(AppHost.runUntil(auto::isFinishing, 10000));
        assertEquals("newreader", UserInfo.userCity);
        Social.tab(frame, 2);
        MyDomainActivity space = Social.loaded(Social.page(frame, MyDomainActivity.class));
        assertEquals("新读者", Social.text(space, R.id.tt_mydomain_usernickname));
        assertEquals(com.lantarel.bookactions.BookData.provinceItems[3], Social.text(space, R.id.tt_mydomain_usercity));
    }

    @Test
    public void quickRegisterShowsTheAccountThenCompletesTheProfile() throws Exception {
        ActivityGroup frame = Social.start();
        Social.tab(frame, 2);
        Activity log = Social.follow(frame, 5000);
        log.findViewById(R.id.btn_LogActivity_register).performClick();
        Activity reg = Social.follow(frame, 5000);
        reg.findViewById(R.id.btn_register_quick).performClick();
        Activity quick = Social.follow(frame, 10000);
        assertTrue(quick instanceof QuickRgstActivity);
        assertTrue(reg.isFinishing());
        String user = Social.text(quick, R.id.tv_quick_username), password = Social.text(quick, R.id.tv_quick_pswd);
        String nick = Social.text(quick, R.id.tv_quick_nick);
        assertTrue(user, user.matches("ekd\\d+") && password.matches("\\d{6}") && nick.startsWith("书友"));
        // the quick page opens the login page, which logs in with the saved generated account
        Activity auto = Social.follow(frame, 5000);
        assertTrue(AppHost.runUntil(auto::isFinishing, 10000));
        assertEquals(user, UserInfo.userCity);

        quick.findViewById(R.id.btn_quick_consummate).performClick();
        RevampDomainActivity edit = Social.page(frame, RevampDomainActivity.class);
        assertTrue(quick.isFinishing());
        assertEquals("账号：" + user, Social.text(edit, R.id.tt_revamp_zhanghu));
        assertEquals("昵称：" + nick, Social.text(edit, R.id.tt_revamp_name));

        // a quick account sets its own user name, nickname and password, without the old one
        edit.findViewById(R.id.bt_revamp_passwordbnt).performClick();
        ModificationPassWordActivity change = Social.page(frame, ModificationPassWordActivity.class);
        assertFalse(change.findViewById(R.id.et_modification_password).isEnabled());
        Social.type(change, R.id.et_modification_accoutnumber, "quickdone");
        Social.type(change, R.id.et_modification_usernickName, "快书友完成");
        Social.type(change, R.id.et_modification_enwpassword1, "done123");
        Social.type(change, R.id.et_modification_enwpassword2, "done123");
        change.findViewById(R.id.tt_modification_refer).performClick();
        assertTrue(AppHost.runUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertSame(edit, Social.page(frame, RevampDomainActivity.class));
        assertEquals("账号：quickdone", Social.text(edit, R.id.tt_revamp_zhanghu));
        assertEquals("昵称：快书友完成", Social.text(edit, R.id.tt_revamp_name));
        assertTrue(LogActivity.login("quickdone", "done123", edit));
    }

    @Test
    public void logoutForgetsTheAccountStopsMailAndOpensTheLoginPage() throws Exception {
        ActivityGroup frame = Social.start();
        MyDomainActivity space = Social.login(frame, "reader01", "123456");
        Activity log = Social.logout(frame, space);
        assertTrue(log instanceof LogActivity);
        assertEquals("null1", UserInfo.userEmail);
        assertEquals("", log.getSharedPreferences("EKD_SHARE_LOGIN_TAG", 0).getString("EKD_LOGIN_USERNAME", ""));
        assertEquals("com.lantarel.service.MailService",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertTrue(Social.page(frame, ShelfFrontPage.class) != null);
    }

    @Test
    public void retrievePasswordThroughTheSecurityQuestion() throws Exception {
        ActivityGroup frame = Social.start();
        Social.register(frame, "forgetful", "健忘的人", "first1", "我的猫叫什么", "花花");
        Social.tab(frame, 2);
        Activity log = Social.logout(frame, Social.loaded(Social.page(frame, MyDomainActivity.class)));
        assertNull(retrieve(log, "quiet"));
        assertEquals("您还未设置密码保护", ShadowToast.getTextOfLatestToast());
        assertEquals("我的猫叫什么", Social.text(retrieve(log, "forgetful"), R.id.tv_question_dialog));
        answer("咪咪", "second2", "second2");
        assertEquals("问题答案不正确", ShadowToast.getTextOfLatestToast());
        retrieve(log, "forgetful");
        answer("花花", "second2", "second3");
        assertEquals("您输入的两次密码不一致，请检查后提交", ShadowToast.getTextOfLatestToast());
        retrieve(log, "forgetful");
        answer("花花", "second2", "second2");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        Social.type(log, R.id.et_LogActivity_username, "forgetful");
        Social.type(log, R.id.et_LogActivity_psword, "second2");
        log.findViewById(R.id.btn_LogActivity_log).performClick();
        Social.returnResult(log, Tab1.instance);
        assertEquals("健忘的人", Social.text(Social.loaded(Social.page(frame, MyDomainActivity.class)), R.id.tt_mydomain_usernickname));
    }

    /** The login page's retrieve button for the account: the reset dialog, or null when none opens. */
    private static AlertDialog retrieve(Activity log, String account) {
        log.findViewById(R.id.btn_LogActivity_retrieve).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        Social.type(ask, R.id.et_getq_dialog, account);
        Social.press(ask, DialogInterface.BUTTON_POSITIVE);
        AlertDialog reset = ShadowAlertDialog.getLatestAlertDialog();
        return reset == ask ? null : reset;
    }

    private static void answer(String answer, String password, String again) {
        AlertDialog reset = ShadowAlertDialog.getLatestAlertDialog();
        Social.type(reset, R.id.et_answear_dialog, answer);
        Social.type(reset, R.id.et_pswd1_dialog, password);
        Social.type(reset, R.id.et_pswd2_dialog, again);
        Social.press(reset, DialogInterface.BUTTON_POSITIVE);
    }

    private static String error(Activity a, int id) {
        CharSequence e = ((android.widget.EditText) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }
}
