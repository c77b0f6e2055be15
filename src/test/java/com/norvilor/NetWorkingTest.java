/*
 * Two Robolectric tests cover NetWorkingActivity, the screen shown when a request cannot go
 * through, using the static helpers of Social and the replacement server. With no active network,
 * tapping register on the login page opens the screen with the no-network text. One of its buttons
 * opens the wireless settings and closes the screen, while the other only closes it and leaves the
 * login page open. When the server answers 503, opening the follow list shows the timeout text
 * instead, and its retry button rebuilds the member page, which then fills its list.
 */
package com.norvilor;

import static com.lantarel.mydomain.Social.*;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import readerstub.ReaderServer;

@RunWith(RobolectricTestRunner.class)
public class NetWorkingTest {
    @Test
    public void withoutNetworkTheScreenOpensTheSettingsOrLetsTheUserGoOn() throws Exception {
        ActivityGroup frame = start();
        tab(frame, 2);
        Activity log = follow(frame, 5000);
        ConnectivityManager cm = (ConnectivityManager) log.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the shadowed ConnectivityManager report that no network is
        // connected, which the register tap then hits.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(log, R.id.btn_LogActivity_register);
        Activity none = follow(log, 5000);
        assertTrue(none instanceof NetWorkingActivity);
        assertEquals("网络不可用，请检查网络设置。", text(none, R.id.TextView_network_text1));
        click(none, R.id.chakanwangluo);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(none).getNextStartedActivity().getAction());
        assertTrue(none.isFinishing());
        // each tap without network shows it again once it is closed; "use without network" only closes it
        click(log, R.id.btn_LogActivity_register);
        none = follow(log, 5000);
        click(none, R.id.wuwangluoshiyong);
        assertTrue(none.isFinishing());
        idle();
        // Nothing was started: "use without network" just finishes the screen and the login page
        // stays.
        assertNull(shadowOf(none).peekNextStartedActivity());
        assertFalse(log.isFinishing());
    }

    @Test
    public void whenTheServerFailsTheScreenRetriesThePage() throws Exception {
        ActivityGroup frame = start();
        MyDomainActivity space = login(frame, "reader01", "123456");
        // The unavailable flag belongs to the running server rather than to this test, so the
        // finally block clears it even when the tap or the wait fails.
        ReaderServer.setUnavailable(true);
        Activity retry;
        try {
            click(space, R.id.MyDomainActivity_attentionBut);
            retry = follow(frame, 10000);
        } finally {
            ReaderServer.setUnavailable(false);
        }
        assertTrue(retry instanceof NetWorkingActivity);
        assertEquals("连接超时，或访问受限，请稍候重试。", text(retry, R.id.TextView_network_text1));
        // The member page that failed is taken before retrying, so that it can be compared with
        // the page that exists afterwards.
        MemberActivity failed = page(frame, MemberActivity.class);
        assertEquals("重试", text(retry, R.id.chakanwangluo).trim());
        click(retry, R.id.chakanwangluo);
        assertTrue(retry.isFinishing());
        MemberActivity again = page(frame, MemberActivity.class);
        // Retry must start a new MemberActivity rather than reuse the failed one, and the new
        // page's list must then load more than one row.
        assertNotSame(failed, again);
        ListView list = again.findViewById(R.id.progressionlist);
        assertTrue(AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 10000));
    }
}
