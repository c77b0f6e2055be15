package com.lantarel.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.dralafen.BookDownloader;
import com.image.IntentKeys;
import com.lantarel.AppHost;
import com.lantarel.R;
import com.lantarel.menu.MenuDemoActivity;
import com.lantarel.sdcard.SdcardMain;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.EmbeddedActivity.class, AppHost.EmbeddedGroup.class})
public class LocalFilesTest {

    static String row(ListView list, int i) {
        return ((TextView) ((android.view.ViewGroup) list.getAdapter().getView(i, null, list)).getChildAt(1)).getText().toString();
    }

    static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (row(list, i).equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    static void tap(ListView list, String name) {
        int i = rowOf(list, name);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        AppHost.runUntil(() -> true, 0);
    }

    @Test
    public void sdCardBrowserOpensTxtAndImportsEkd() throws Exception {
        ActivityGroup frame = Ui.start();
        File books = new File(Environment.getExternalStorageDirectory(), "books");
        books.mkdirs();
        Files.write(new File(books, "novel.txt").toPath(), "第一章\n月光照在窗台上。\n".getBytes(Charset.forName("GBK")));
        new BookDownloader().saveBook(frame, "books", 103);

        Tab1.instance.findViewById(R.id.imgv_left).performClick(); // sd卡找书
        AppHost.runUntil(() -> true, 0);
        SdcardMain sd = (SdcardMain) Ui.shown();
        ListView list = sd.findViewById(R.id.filebrowser);
        tap(list, "books");
        assertEquals(books.getPath(), Ui.text(sd, R.id.showPath));
        assertEquals("上一级", row(list, 0));

        tap(list, "novel.txt");
        Intent read = shadowOf((Activity) frame).getNextStartedActivity();
        assertEquals(MenuDemoActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(new File(books, "novel.txt").getPath(), read.getStringExtra(IntentKeys.sdcardFileKey));

        tap(list, "103.ekd");
        AppHost.runUntil(() -> shadowOf((Activity) frame).peekNextStartedActivity() != null, 10000);
        read = shadowOf((Activity) frame).getNextStartedActivity();
        assertEquals(new File(books, "103.ekd").getPath(), read.getStringExtra(IntentKeys.sdcardFileKey));

        tap(list, "上一级");
        assertEquals(Environment.getExternalStorageDirectory().getPath(), Ui.text(sd, R.id.showPath));

        Files.write(new File(books, "broken.ekd").toPath(), "not a book".getBytes());
        tap(list, "books");
        tap(list, "broken.ekd");
        assertEquals("文件错误，请删除后重新下载", Ui.toast());

        Tab1.instance.findViewById(R.id.imgv_right).performClick(); // 自动检索, txt checked
        assertEquals("请选择检索的格式", Ui.dialogTitle());
        Ui.press(Ui.OK);
        assertTrue(AppHost.runUntil(() -> list.getAdapter().getCount() == 1, 10000));
        assertEquals("novel.txt", row(list, 0));

        Tab1.instance.findViewById(R.id.imgv_left).performClick(); // 返回: the shelf holds the imported book
        AppHost.runUntil(() -> true, 0);
        assertEquals("书架收藏(2)", Ui.text(Ui.shown(), R.id.tv_frontpage_collectbk_tag));
    }
}
