package com.lantarel.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.widget.EditText;

import com.lantarel.AppHost;
import com.lantarel.R;
import com.lantarel.bookcity.MainActivity;
import com.lantarel.forum.ForumMainActivity;
import com.lantarel.mydomain.MyDomainActivity;
import com.lantarel.register.LogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.EmbeddedActivity.class, AppHost.EmbeddedGroup.class})
public class FrameTest {

    @Test
    public void bottomBarPagesStackAndBackReturns() throws Exception {
        ActivityGroup frame = Ui.start();
        Ui.bar(frame, 1);
        assertEquals(MainActivity.class, Ui.shown().getClass());
        Ui.bar(frame, 3);
        assertEquals(ForumMainActivity.class, Ui.shown().getClass());
        Ui.back(frame);
        assertEquals(MainActivity.class, Ui.shown().getClass());
        Ui.bar(frame, 0);
        assertEquals(ShelfFrontPage.class, Ui.shown().getClass());

        Ui.bar(frame, 2); // my space: login first
        Activity space = Ui.login(frame, "reader01", "123456");
        assertEquals(MyDomainActivity.class, space.getClass());
        Ui.back(frame);
        assertEquals(ShelfFrontPage.class, Ui.shown().getClass());
        Ui.back(frame); // the bottom page: exit?
        assertEquals("退出确认", Ui.dialogTitle());
        Ui.press(Ui.NO);
        assertEquals(ShelfFrontPage.class, Ui.shown().getClass());
        assertTrue(!Ui.shown().isFinishing());
    }

    @Test
    public void moreMenuFeedbackShareAboutAndExit() throws Exception {
        ActivityGroup frame = Ui.start();
        Ui.more(frame, 4);
        assertEquals("意见反馈", Ui.dialogTitle());
        Ui.press(Ui.OK); // nothing typed
        assertEquals("请输入内容", Ui.toast());
        EditText input = Ui.find(Ui.dialog().getWindow().getDecorView(), EditText.class);
        input.setText("书架的封面再大一点");
        Ui.press(Ui.OK);
        assertTrue(AppHost.runUntil(() -> "反馈内容上传成功，感谢您的支持！".equals(Ui.toast()), 10000));
        assertTrue(readerstub.ShelfServerView.feedback().contains("书架的封面再大一点"));

        Ui.more(frame, 5);
        Intent share = shadowOf((Activity) frame).getNextStartedActivity();
        assertTrue(share.getStringExtra("sms_body").contains("推荐给你"));

        Ui.more(frame, 6);
        assertEquals("关于", Ui.dialogTitle());
        assertTrue(String.valueOf(shadowOf(Ui.dialog()).getMessage()).contains("一款手机电子书阅读软件"));
        Ui.press(Ui.NO);

        Activity shelf = Ui.shown();
        Ui.more(frame, 7);
        assertEquals("退出确认", Ui.dialogTitle());
        Ui.press(Ui.OK);
        assertTrue(AppHost.runUntil(shelf::isFinishing, 5000));
        assertTrue(AppHost.runUntil(() -> StartupTest.exitTime() != null, 5000));
    }
}
