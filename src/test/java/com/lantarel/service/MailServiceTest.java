/*
 * One test follows MailService over its whole life: registering logs in, and the login asks for
 * the service to start. The test builds the service from that recorded intent and turns on
 * QueueHolder.enabled by hand. It then sends a mail to the new account from another account
 * through the server and waits for the broadcast that announces it. Logging out and then leaving
 * the app from the shelf each send a stop request, and destroying the service ends its work
 * thread.
 */
package com.lantarel.service;

import static com.lantarel.mydomain.Social.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.app.Application;
import android.content.Intent;

import com.lantarel.AppHost;
import com.norvilor.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The service polls once a minute, so this test waits about that long. */
@RunWith(RobolectricTestRunner.class)
public class MailServiceTest {
    @Test
    public void afterLoginItPollsAndBroadcastsNewMail_logoutAndExitStopIt() throws Exception {
        ActivityGroup frame = start();
        register(frame, "polled01", "等信的人", "poll123", "poll123");
        // the system starts the service that the login asked for
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not start the service by itself; it only records the intent, which the
        // test takes here.
        Intent asked = shadowOf(app).getNextStartedService();
        assertEquals(MailService.class.getName(), asked.getComponent().getClassName());
        // startCommand is given flags 0 and start id 1, as for a first start.
        ServiceController<MailService> controller = Robolectric.buildService(MailService.class, asked).create().startCommand(0, 1);
        MailService service = controller.get();
        // the reader turns the notices on while it is in front (MenuDemoActivity.onResume)
        QueueHolder.enabled = true;
        // Mail is sent as 月下独酌 through the session of moonlight, with category 0.
        call(AppUtils.sendEmailUrl, session("moonlight", "abcdef"),
                new JSONObject().put("receiveName", "等信的人").put("title", "新信").put("content", "你好").put("category", 0));
        // The 80 s limit covers one poll interval of about a minute plus margin.
        assertTrue(AppHost.runUntil(() -> news(app) != null, 80000));
        assertEquals("月下独酌给你发了一封新邮件！", news(app).getStringExtra("ExtraMessage"));
        // The new mail is also stored, so the local mail table holds exactly one entry.
        assertEquals(1, com.db.EmailDb.countEmails());

        logout(frame, space(frame));
        assertEquals(MailService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Destroying the service lets its work thread end, and the test waits up to 5 s for the
        // join.
        controller.destroy();
        service.workThread.join(5000);
        assertFalse(service.workThread.isAlive());
        assertTrue(service.stopped);

        // leaving the app from the shelf stops it as well
        back(frame);
        // Back on the shelf asks for confirmation before leaving, and OK confirms it, which sends
        // the second stop request.
        ok(dialog());
        assertEquals(MailService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /**
     * Returns the first broadcast with the received-mail action, or null if none has been sent
     * yet.
     */
    private static Intent news(Application app) {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.lantarel.receivedMail".equals(i.getAction())).findFirst().orElse(null);
    }
}
