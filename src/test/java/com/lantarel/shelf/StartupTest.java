package com.lantarel.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.lantarel.AppHost;
import com.lantarel.R;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.EmbeddedActivity.class, AppHost.EmbeddedGroup.class})
public class StartupTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void firstRunCopiesTheBookAndWalksTheGuide() throws Exception {
        ActivityGroup frame = Ui.start();
        File book = new File(Environment.getExternalStorageDirectory(), "ekoudai/collect/101.ekd");
        assertTrue(book.isFile());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("AppRunLog", 0).getBoolean("firstTime", true));
        for (String db : new String[] {"ekdDB_collect", "ekdDB_Uncollect", "DBchapterOffset", "DB_EKD_BOOKMARKDS", "DB_TXT_BOOKMARKDS", "dbSaveSynData"}) {
            assertTrue(db, RuntimeEnvironment.getApplication().getDatabasePath(db).exists());
        }
        Activity shelf = Ui.shown();
        assertEquals("书架收藏(1)", text(shelf, R.id.tv_frontpage_collectbk_tag));

        Activity guide = AppHost.follow(frame, 5000);
        assertEquals(FreshmanGuideActivity.class, guide.getClass());
        guide.findViewById(R.id.btn_guide_ok).performClick(); // set up now
        assertTrue(text(guide, R.id.tv_guide_info).contains("有图浏览"));
        guide.findViewById(R.id.btn_guide_cancel).performClick(); // images off
        assertTrue(text(guide, R.id.tv_guide_info).contains("预读"));
        guide.findViewById(R.id.btn_guide_cancel).performClick(); // preload off
        assertTrue(text(guide, R.id.tv_guide_info).contains("快捷方式"));
        guide.findViewById(R.id.btn_guide_ok).performClick(); // shortcut
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent shortcut = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals(LoadingActivity.class.getName(),
                ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
        guide.findViewById(R.id.btn_guide_cancel).performClick(); // finish
        assertTrue(guide.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(guide).getBoolean("img_download", true));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(guide).getBoolean("pre_reading", true));
    }

    @Test
    public void updatePromptAtStartAndCheckUpdateInTheMoreMenu() throws Exception {
        AppHost.prepare();
        try {
            readerstub.ReaderServer.setSetting("version", "1.3.0");
            ActivityGroup frame = Ui.start();
            assertEquals("发现新版本1.3.0", Ui.dialogTitle());
            assertTrue(String.valueOf(shadowOf(Ui.dialog()).getMessage()).contains("1.书架支持云端同步"));
            Ui.press(Ui.NO); // later: the first run's guide follows
            assertEquals(FreshmanGuideActivity.class.getName(), shadowOf((Activity) frame).getNextStartedActivity().getComponent().getClassName());

            Ui.more(frame, 1);
            assertEquals("发现新版本1.3.0", Ui.dialogTitle());
            Ui.press(Ui.OK);
            Intent download = shadowOf((Activity) frame).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertTrue(download.getDataString().endsWith("/download/reader-latest.apk"));

            readerstub.ReaderServer.setSetting("version", "1.0");
            Ui.more(frame, 1);
            assertEquals("您使用的已经是最新版本，不需要更新！", Ui.toast());
        } finally {
            readerstub.ReaderServer.setSetting("version", "1.0");
        }
    }

    static String exitTime() {
        try {
            return readerstub.ShelfServerView.exitTime(com.norvilor.DeviceInfo.userKey);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aForcedUpdateLeavesOnlyUpgradeOrExit() throws Exception {
        AppHost.prepare();
        try {
            readerstub.ReaderServer.setSetting("version", "2.0");
            readerstub.ReaderServer.setSetting("min_version", "1.5");
            ActivityGroup frame = Ui.start();
            assertEquals("版本过旧", Ui.dialogTitle());
            assertFalse(shadowOf(Ui.dialog()).isCancelable());
            Activity shelf = AppHost.currentPage(frame);
            Ui.press(Ui.NO); // exit
            assertTrue(AppHost.runUntil(shelf::isFinishing, 5000));
            assertTrue(AppHost.runUntil(() -> exitTime() != null, 5000));
        } finally {
            readerstub.ReaderServer.setSetting("version", "1.0");
            readerstub.ReaderServer.setSetting("min_version", "1.0");
        }
    }
}
