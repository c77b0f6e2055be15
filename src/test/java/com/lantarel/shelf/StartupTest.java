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
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void firstRunCopiesTheBookAndWalksTheGuide() throws Exception {
        ActivityGroup frame = AppHost.startApp();
        File book = new File(Environment.getExternalStorageDirectory(), "ekoudai/collect/101.ekd");
        assertTrue(book.isFile());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("AppRunLog", 0).getBoolean("firstTime", true));
        for (String db : new String[] {"ekdDB_collect", "ekdDB_Uncollect", "DBchapterOffset", "DB_EKD_BOOKMARKDS", "DB_TXT_BOOKMARKDS", "dbSaveSynData"}) {
            assertTrue(db, RuntimeEnvironment.getApplication().getDatabasePath(db).exists());
        }
        Activity shelf = AppHost.currentPage(frame);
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
}
