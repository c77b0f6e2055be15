package com.lantarel.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;

import com.dralafen.BookCatalog;
import com.image.IntentKeys;
import com.lantarel.AppHost;
import com.lantarel.R;
import com.lantarel.menu.MenuDemoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.EmbeddedActivity.class, AppHost.EmbeddedGroup.class})
public class BookshelfTest {

    @Test
    public void openTheCollectedBookInTheReader() throws Exception {
        ActivityGroup frame = Ui.start();
        Activity shelf = Ui.shown();
        Ui.slot(shelf, R.id.collectbookscontainer, 0).performClick();
        Activity reader = AppHost.follow(frame, 5000);
        assertEquals(MenuDemoActivity.class, reader.getClass());
        assertEquals(101, ((BookCatalog) reader.getIntent().getSerializableExtra(IntentKeys.smallChapterKey)).getCatalogId());
        AppHost.runUntil(() -> false, 8000);
        AppHost.screen(reader);
    }
}
