package com.norvilor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.ListView;

import com.lantarel.AppHost;
import com.lantarel.R;
import com.lantarel.bookmain.MemberActivity;
import com.lantarel.mydomain.MyDomainActivity;
import com.lantarel.mydomain.Social;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import readerstub.ReaderServer;

@RunWith(RobolectricTestRunner.class)
public class NetWorkingTest {
    @Test
    public void withoutNetworkTheScreenOpensTheSettingsOrLetsTheUserGoOn() throws Exception {
        ActivityGroup frame = Social.start();
        Social.tab(frame, 2);
        Activity log = Social.follow(frame, 5000);
        ConnectivityManager cm = (ConnectivityManager) log.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        log.findViewById(R.id.btn_LogActivity_register).performClick();
        Activity none = Social.follow(log, 5000);
        assertTrue(none instanceof NetWorkingActivity);
        assertEquals("网络不可用，请检查网络设置。", Social.text(none, R.id.TextView_network_text1));
        none.findViewById(R.id.chakanwangluo).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(none).getNextStartedActivity().getAction());
        assertTrue(none.isFinishing());
        // each tap without network shows it again once it is closed; "use without network" only closes it
        log.findViewById(R.id.btn_LogActivity_register).performClick();
        none = Social.follow(log, 5000);
        none.findViewById(R.id.wuwangluoshiyong).performClick();
        assertTrue(none.isFinishing());
        assertNull(Social.nextStarted(none));
        assertFalse(log.isFinishing());
    }

    @Test
    public void whenTheServerFailsTheScreenRetriesThePage() throws Exception {
        ActivityGroup frame = Social.start();
        MyDomainActivity space = Social.login(frame, "reader01", "123456");
        ReaderServer.setUnavailable(true);
        Activity retry;
        try {
            space.findViewById(R.id.MyDomainActivity_attentionBut).performClick();
            retry = Social.follow(frame, 10000);
        } finally {
            ReaderServer.setUnavailable(false);
        }
        assertTrue(retry instanceof NetWorkingActivity);
        assertEquals("连接超时，或访问受限，请稍候重试。", Social.text(retry, R.id.TextView_network_text1));
        MemberActivity failed = Social.page(frame, MemberActivity.class);
        assertEquals("重试", Social.text(retry, R.id.chakanwangluo).trim());
        retry.findViewById(R.id.chakanwangluo).performClick();
        assertTrue(retry.isFinishing());
        MemberActivity again = Social.page(frame, MemberActivity.class);
        assertNotSame(failed, again);
        ListView list = again.findViewById(R.id.progressionlist);
        assertTrue(AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 10000));
    }
}
