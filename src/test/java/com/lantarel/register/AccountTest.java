package com.lantarel.register;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.ActivityGroup;

import com.lantarel.AppHost;
import com.lantarel.R;
import com.lantarel.mydomain.MyDomainActivity;
import com.lantarel.mydomain.Social;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        Social.returnResult(log, com.lantarel.shelf.Tab1.instance);
        MyDomainActivity space = Social.loaded(Social.page(frame, MyDomainActivity.class));
        assertEquals("书虫小王", Social.text(space, R.id.tt_mydomain_usernickname));

        // a new process: nobody logged in until the start logs in with the saved account
        ActivityGroup again = Social.start();
        assertTrue(AppHost.runUntil(() -> "1".equals(UserInfo.userEmail), 10000));
        Social.tab(again, 2);
        space = Social.loaded(Social.page(again, MyDomainActivity.class));
        assertEquals("我的地盘", Social.text(space, R.id.tt_mydomain_titletext));
    }
}
