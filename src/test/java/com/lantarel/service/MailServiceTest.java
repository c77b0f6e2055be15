package com.lantarel.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.lantarel.AppHost;
import com.lantarel.mydomain.MyDomainActivity;
import com.lantarel.mydomain.Social;
import com.norvilor.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The service polls once a minute, so this test waits about that long. */
@RunWith(RobolectricTestRunner.class)
public class MailServiceTest {
    @Test
    public void afterLoginItPollsAndBroadcastsNewMail_logoutAndExitStopIt() throws Exception {
        ActivityGroup frame = Social.start();
        Social.register(frame, "polled01", "等信的人", "poll123", "", "");
        // the system starts the service that the login asked for
        Application app = RuntimeEnvironment.getApplication();
        Intent asked = shadowOf(app).getNextStartedService();
        assertEquals(MailService.class.getName(), asked.getComponent().getClassName());
        ServiceController<MailService> controller = Robolectric.buildService(MailService.class, asked).create().startCommand(0, 1);
        MailService service = controller.get();
        // the reader turns the notices on while it is in front (MenuDemoActivity.onResume)
        QueueHolder.enabled = true;
        Social.post(AppUtils.sendEmailUrl, Social.session("moonlight", "abcdef"),
                new JSONObject().put("receiveName", "等信的人").put("title", "新信").put("content", "你好").put("category", 0));
        assertTrue(AppHost.runUntil(() -> news(app) != null, 80000));
        assertEquals("月下独酌给你发了一封新邮件！", news(app).getStringExtra("ExtraMessage"));
        assertEquals(1, com.db.EmailDb.countEmails());

        Social.tab(frame, 2);
        Social.logout(frame, Social.loaded(Social.page(frame, MyDomainActivity.class)));
        assertEquals(MailService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
        service.workThread.join(5000);
        assertFalse(service.workThread.isAlive());
        assertTrue(service.stopped);

        // leaving the app from the shelf stops it as well
        Social.back(frame);
        Social.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(MailService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    private static Intent news(Application app) {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.lantarel.receivedMail".equals(i.getAction())).findFirst().orElse(null);
    }
}
