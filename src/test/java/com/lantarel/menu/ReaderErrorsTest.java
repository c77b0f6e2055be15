/*
 * Drives the reader to the edges of what it accepts and checks each case by the toast it leaves,
 * whether the activity is finishing and the result it returns. A zero-byte .txt and an .htm with
 * no charset meta are written to the SD card and picked one after the other from the browser. The
 * demo book is walked to its first and last page and chapter. A long local .txt is used to try the
 * error report.
 */
package com.lantarel.menu;

import static com.lantarel.menu.Reading.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;

import com.image.ReaderConfig;
import com.lantarel.R;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The reader's rules at its edges: files it can't read, the ends of a book, local files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderErrorsTest {

    @Test
    public void emptyAndUndeclaredFilesAreTurnedBack() throws Exception {
        ActivityGroup frame = start();
        // Zero bytes is the empty case. The .htm has markup and text but no charset meta, and it
        // is still expected to get the same empty-file toast.
        Files.write(sd("empty.txt").toPath(), new byte[0]);
        Files.write(sd("plain.htm").toPath(), "<html><body><p>no charset</p></body></html>".getBytes("UTF-8"));
        openInBrowser(frame);
        // Both files share one loop because the rule is the same for each: the reader finishes
        // with RESULT_OK and hands the file name back under ReaderConfig.fileValidateKey.
        for (String name : new String[] {"empty.txt", "plain.htm"}) {
            pick(frame, name);
            MenuDemoActivity r = startReader(frame).get();
            assertEquals("txt文件没有内容", ShadowToast.getTextOfLatestToast());
            assertTrue(r.isFinishing()); // back to the browser, naming the file
            assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
            assertEquals(name, shadowOf(r).getResultIntent().getStringExtra(ReaderConfig.fileValidateKey));
        }
    }

    @Test
    public void theEndsOfTheBookAreTold() throws Exception {
        MenuDemoActivity r = openBook().get();
        // A left-half tap on page index 0 does not move. It only raises the first-page toast, and
        // the index stays 0.
        tap(r.getBookLayout(), 20, 400);
        assertEquals("已经是本书第一页", ShadowToast.getTextOfLatestToast());
        assertEquals(0, r.getBookLayout().getIndexPage());
        topBox(r, R.id.LinearLayout04); // 上一章
        assertEquals("已经是全本的第一章", ShadowToast.getTextOfLatestToast());
        // Starting from chapter 1, the presses stop at the last chapter. After them the
        // last-chapter toast is showing and the header still reads Chapter 3, so extra presses do
        // not move past the end.
        for (int i = 0; i < 3; i++) {
            topBox(r, R.id.LinearLayout06); // 下一章
        }
        assertEquals("已经是全本的最后一章", ShadowToast.getTextOfLatestToast());
        assertEquals("Chapter 3", header(r));
        // The loop stops at getPageCount() - 1, the last page index, so the tap after it is the
        // one that tries to go past the end.
        while (r.getBookLayout().getIndexPage() < r.getBookLayout().getPageCount() - 1) {
            tap(r.getBookLayout(), 300, 400);
        }
        tap(r.getBookLayout(), 300, 400);
        assertEquals("已经是本书最后一页", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLocalTxtTakesNoErrorReport() throws Exception {
        ActivityGroup frame = start();
        writeLongTxt("long.txt");
        openInBrowser(frame, "long.txt");
        MenuDemoActivity r = startReader(frame).get();
        menu(r, 2, 2); // 报错
        assertEquals("本地文件，无法报错", ShadowToast.getTextOfLatestToast());
    }
}
