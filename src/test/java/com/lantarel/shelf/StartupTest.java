/*
 * Tests for the app's start and for the bottom bar and more menu. They cover the first-run setup
 * and guide, and version checks against the ReaderServer settings. They also cover tab navigation,
 * and the more menu's feedback, share, about and exit items. Some tests raise the server's version
 * and min_version, so serverAsSeeded sets both back to 1.0 after every test. Tests that expect the
 * update dialog at start call AppHost.prepare and set the version before Ui.start.
 */
package com.lantarel.shelf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.EditText;
import com.lantarel.AppHost;
import com.lantarel.R;
import com.lantarel.bookcity.MainActivity;
import com.lantarel.forum.ForumMainActivity;
import com.lantarel.mydomain.MyDomainActivity;
import com.lantarel.register.LogActivity;
import com.norvilor.DeviceInfo;
import java.io.File;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import readerstub.ReaderServer;
import readerstub.ShelfServerView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.EmbeddedActivity.class, AppHost.EmbeddedGroup.class})
public class StartupTest {

    @After
    public void serverAsSeeded() {
        // Puts both server settings back to 1.0 after each test.
        ReaderServer.setSetting("version", "1.0");
        ReaderServer.setSetting("min_version", "1.0");
    }

    @Test
    public void firstRunCopiesTheBookAndWalksTheGuide() throws Exception {
        ActivityGroup frame = Ui.start();
        // The first run copies book 101 to storage, creates each listed database and sets
        // firstTime in AppRunLog to false.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "ekoudai/collect/101.ekd").isFile());
        assertFalse(frame.getSharedPreferences("AppRunLog", 0).getBoolean("firstTime", true));
        for (String db : new String[] {"ekdDB_collect", "ekdDB_Uncollect", "DBchapterOffset", "DB_EKD_BOOKMARKDS", "DB_TXT_BOOKMARKDS", "dbSaveSynData"}) {
            assertTrue(db, frame.getDatabasePath(db).exists());
        }
        // The copied book is on the shelf, so the collected count is 1.
        assertEquals("书架收藏(1)", Ui.text(Ui.shown(), R.id.tv_frontpage_collectbk_tag));

        // The newcomer guide is started after the shelf.
        Activity guide = AppHost.follow(frame, 5000);
        assertEquals(FreshmanGuideActivity.class, guide.getClass());
        // The guide walks through steps, each answered with ok or cancel: set up now, image
        // browsing, preload, shortcut, then finish.
        guide.findViewById(R.id.btn_guide_ok).performClick(); // set up now
        assertTrue(Ui.text(guide, R.id.tv_guide_info).contains("有图浏览"));
        guide.findViewById(R.id.btn_guide_cancel).performClick(); // images off
        assertTrue(Ui.text(guide, R.id.tv_guide_info).contains("预读"));
        guide.findViewById(R.id.btn_guide_cancel).performClick(); // preload off
        assertTrue(Ui.text(guide, R.id.tv_guide_info).contains("快捷方式"));
        guide.findViewById(R.id.btn_guide_ok).performClick(); // shortcut
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The newest broadcast is the launcher's install-shortcut request, and its target intent
        // opens LoadingActivity.
        Intent shortcut = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals(LoadingActivity.class.getName(),
                ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
        guide.findViewById(R.id.btn_guide_cancel).performClick(); // finish
        assertTrue(guide.isFinishing());
        // The two cancels are stored as false for img_download and pre_reading in the default
        // preferences.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(guide).getBoolean("img_download", true));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(guide).getBoolean("pre_reading", true));
    }

    @Test
    public void updatePromptAtStartAndCheckUpdateInTheMoreMenu() throws Exception {
        AppHost.prepare();
        // A server version of 1.3.0 is newer than the installed one, so the start shows the
        // new-version dialog with its change notes.
        ReaderServer.setSetting("version", "1.3.0");
        ActivityGroup frame = Ui.start();
        assertEquals("发现新版本1.3.0", Ui.dialogTitle());
        assertTrue(String.valueOf(shadowOf(Ui.dialog()).getMessage()).contains("1.书架支持云端同步"));
        Ui.press(Ui.NO); // later: the first run's guide follows
        assertEquals(FreshmanGuideActivity.class.getName(), shadowOf((Activity) frame).getNextStartedActivity().getComponent().getClassName());

        // More menu item 1 checks for updates again. OK starts an ACTION_VIEW intent whose URL
        // ends with the latest apk's path.
        Ui.more(frame, 1);
        assertEquals("发现新版本1.3.0", Ui.dialogTitle());
        Ui.press(Ui.OK);
        Intent download = shadowOf((Activity) frame).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("/download/reader-latest.apk"));

        ReaderServer.setSetting("version", "1.0");
        Ui.more(frame, 1);
        // Once the server is back at 1.0, the check reports that no update is needed.
        assertEquals("您使用的已经是最新版本，不需要更新！", Ui.toast());
    }

    @Test
    public void aForcedUpdateLeavesOnlyUpgradeOrExit() throws Exception {
        AppHost.prepare();
        ReaderServer.setSetting("version", "2.0");
        // A min_version of 1.5 is above the installed version, so the dialog cannot be dismissed
        // and offers only upgrade or exit.
        ReaderServer.setSetting("min_version", "1.5");
        ActivityGroup frame = Ui.start();
        assertEquals("版本过旧", Ui.dialogTitle());
        assertFalse(shadowOf(Ui.dialog()).isCancelable());
        Ui.press(Ui.NO); // exit
        assertTrue(AppHost.runUntil(frame::isFinishing, 5000));
        // Exiting finishes the frame and records an exit time on the server under the device's
        // user key.
        assertTrue(AppHost.runUntil(() -> ShelfServerView.exitTime(DeviceInfo.userKey) != null, 5000));
    }


    @Test
    public void bottomBarPagesStackAndBackReturns() throws Exception {
        ActivityGroup frame = Ui.start();
        // Bar item 1 shows MainActivity and item 3 shows ForumMainActivity. Back returns to the
        // page shown before.
        Ui.bar(frame, 1);
        assertEquals(MainActivity.class, Ui.shown().getClass());
        Ui.bar(frame, 3);
        assertEquals(ForumMainActivity.class, Ui.shown().getClass());
        Ui.back(frame);
        assertEquals(MainActivity.class, Ui.shown().getClass());
        Ui.bar(frame, 0);
        assertEquals(ShelfFrontPage.class, Ui.shown().getClass());

        Ui.bar(frame, 2); // my space: login first
        // Item 2 first asks for a login. Ui.login fills it in, and the returned activity is the
        // one shown after login.
        Activity space = Ui.login(frame, "reader01", "123456");
        assertEquals(MyDomainActivity.class, space.getClass());
        Ui.back(frame);
        assertEquals(ShelfFrontPage.class, Ui.shown().getClass());
        // Back on the bottom page asks to confirm exit, and NO leaves the shelf shown and not
        // finishing.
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
        // OK with empty input gives a toast, and the same dialog is then filled in.
        Ui.press(Ui.OK); // nothing typed
        assertEquals("请输入内容", Ui.toast());
        // The input box is found inside the dialog's window, since the dialog has no id to look it
        // up by.
        EditText input = Ui.find(Ui.dialog().getWindow().getDecorView(), EditText.class);
        input.setText("书架的封面再大一点");
        Ui.press(Ui.OK);
        assertTrue(AppHost.runUntil(() -> "反馈内容上传成功，感谢您的支持！".equals(Ui.toast()), 10000));
        // The server receives the typed text.
        assertTrue(readerstub.ShelfServerView.feedback().contains("书架的封面再大一点"));
        // a later upload that fails shows no success
        org.robolectric.shadows.ShadowToast.reset();
        ReaderServer.setUnavailable(true);
        try {
            Ui.more(frame, 4);
            Ui.type("再试一次");
            Ui.press(Ui.OK);
            // The latest dialog is the progress dialog for the upload. Once it closes, no success
            // toast may have been shown.
            android.app.Dialog wait = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(AppHost.runUntil(() -> !wait.isShowing(), 10000));
        } finally {
            ReaderServer.setUnavailable(false);
        }
        assertNull(Ui.toast());

        Ui.more(frame, 5);
        Intent share = shadowOf((Activity) frame).getNextStartedActivity();
        // Share starts an intent whose sms_body holds the recommendation text.
        assertTrue(share.getStringExtra("sms_body").contains("推荐给你"));

        Ui.more(frame, 6);
        assertEquals("关于", Ui.dialogTitle());
        assertTrue(String.valueOf(shadowOf(Ui.dialog()).getMessage()).contains("一款手机电子书阅读软件"));
        Ui.press(Ui.NO);

        Activity shelf = Ui.shown();
        // More menu item 7 asks to confirm exit. OK finishes the shelf and records the exit time
        // on the server.
        Ui.more(frame, 7);
        assertEquals("退出确认", Ui.dialogTitle());
        Ui.press(Ui.OK);
        assertTrue(AppHost.runUntil(shelf::isFinishing, 5000));
        assertTrue(AppHost.runUntil(() -> readerstub.ShelfServerView.exitTime(com.norvilor.DeviceInfo.userKey) != null, 5000));
    }
}
