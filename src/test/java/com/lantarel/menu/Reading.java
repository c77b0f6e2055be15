package com.lantarel.menu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.dralafen.BookDownloader;
import com.lantarel.AppHost;
import com.lantarel.R;
import com.lantarel.shelf.Tab1;
import com.parse.ByteCodec;
import com.zalratec.ReaderSettings;
import com.zalribex.Rc4Cipher;

import java.io.*;
import java.time.Duration;
import java.util.*;
import java.util.regex.*;
import java.util.zip.GZIPOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** What a reader's user does and the system's part around the reader. */
final class Reading {
    private Reading() {
    }

    static File sd(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    /** A .ekd as the app downloads it: the header by BookDownloader.saveBook, then chapter records "Chapter n" (ids book*100+n). */
    static void writeEkd(int bookId, String... texts) throws Exception {
        new BookDownloader().saveBook(RuntimeEnvironment.getApplication(), "ekoudai/collect", bookId);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(sd("ekoudai/collect/" + bookId + ".ekd"), true))) {
            for (int i = 0; i < texts.length; i++) {
                int id = bookId * 100 + i + 1;
                byte[] name = ("Chapter " + (i + 1)).getBytes("UTF-8");
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                    gz.write(texts[i].getBytes("UTF-8"));
                }
                byte[] body = new Rc4Cipher().crypt(zipped.toByteArray(), new String(ByteCodec.convert(String.valueOf(id).getBytes())));
                out.writeInt(24 + name.length); // the header: order, id, money and content flags, time, name, length, zip, encrypt
                out.writeInt(i + 1);
                out.writeInt(id);
                out.writeShort(0x0101);
                out.writeInt(0);
                out.writeInt(name.length);
                out.write(name);
                out.writeInt(texts[i].length());
                out.writeShort(0x0101);
                out.writeInt(body.length);
                out.write(body);
            }
        }
    }

    /** n lines "word i walks through the orchard at dawn." */
    static String lines(String word, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            b.append(word).append(' ').append(i).append(" walks through the orchard at dawn.\r\n");
        }
        return b.toString();
    }

    /** A UTF-16 .txt of 500 lines "Line 0001 ..." (30 KB) on the SD card. */
    static void writeLongTxt(String name) throws Exception {
        StringBuilder b = new StringBuilder("\ufeff");
        for (int i = 1; i <= 500; i++) {
            b.append(String.format("Line %04d of the long night.\r\n", i));
        }
        try (FileOutputStream out = new FileOutputStream(sd(name))) {
            out.write(b.toString().getBytes("UTF-16LE"));
        }
    }

    /** The numbers of the first and the last "Line" on the page shown. */
    static int[] lineNumbers(MenuDemoActivity r) {
        Matcher m = Pattern.compile("Line (\\d{4})").matcher(page(r));
        assertTrue(m.find());
        int first = Integer.parseInt(m.group(1)), last = first;
        while (m.find()) {
            last = Integer.parseInt(m.group(1));
        }
        return new int[] {first, last};
    }

    static ActivityGroup appFrame;

    /** The app's start in a new process: the reader's settings held in static fields are back at their first values. */
    static ActivityGroup start() throws Exception {
        ReaderSettings.wordSize = ReaderSettings.lastWordSize = ReaderSettings.previewWordSize = 20;
        ReaderSettings.wordSizeMini = 14;
        ReaderSettings.autoSetIdx = 2;
        ReaderSettings.verticalMode = false;
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens an earlier process asked for went with it
        }
        return appFrame = AppHost.startApp();
    }

    /** The app's start, then book 104 (three chapters of 40 lines) opened from a folder of the SD card browser, which adds it to the shelf. */
    static ActivityController<MenuDemoActivity> openBook() throws Exception {
        start();
        writeEkd(104, lines("Wren", 40), lines("Tock", 40), lines("Moss", 40));
        sd("books").mkdirs();
        assertTrue(sd("ekoudai/collect/104.ekd").renameTo(sd("books/104.ekd")));
        openInBrowser(appFrame, "books", "104.ekd");
        return startReader(appFrame);
    }

    /** openBook, the book closed, back on the shelf. */
    static ActivityGroup importBook() throws Exception {
        close(openBook());
        Tab1.instance.findViewById(R.id.imgv_left).performClick(); // 返回
        return appFrame;
    }

    /** The first row of a shelf on the shelf page (collected books by default). */
    static GridView shelf(ActivityGroup frame, int... container) {
        AppHost.runUntil(() -> AppHost.currentPage(frame).getClass().getSimpleName().equals("ShelfFrontPage"), 5000);
        ViewGroup c = AppHost.currentPage(frame).findViewById(container.length == 0 ? R.id.collectbookscontainer : container[0]);
        return (GridView) ((ViewGroup) c.getChildAt(0)).getChildAt(0);
    }

    /** A tap on the first book of a shelf, and the reader it opens. */
    static ActivityController<MenuDemoActivity> openFromShelf(ActivityGroup frame, int... container) {
        GridView grid = shelf(frame, container);
        grid.getAdapter().getView(0, null, grid).performClick();
        return startReader(frame);
    }

    /** The shelf's title-bar button "SD卡找书", then the named entries of the file browser. */
    static void openInBrowser(ActivityGroup frame, String... names) {
        Tab1.instance.findViewById(R.id.imgv_left).performClick();
        assertTrue(AppHost.runUntil(() -> AppHost.currentPage(frame).getClass().getSimpleName().equals("SdcardMain"), 5000));
        pick(frame, names);
    }

    /** Taps the named entries of the file browser that the frame shows. */
    static void pick(ActivityGroup frame, String... names) {
        ListView list = AppHost.currentPage(frame).findViewById(R.id.filebrowser);
        for (String name : names) {
            int pos = -1;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object f = list.getAdapter().getItem(i);
                pos = f != null && ((File) f).getName().equals(name) ? i : pos;
            }
            assertTrue(name, pos >= 0);
            list.performItemClick(null, pos, pos);
        }
    }

    /** The screen under the reader: the system pauses it while the reader shows and resumes it after. */
    static Activity covered;

    /** Starts the reader that the app asked for (passing over other screens) and waits until it shows the book. */
    static ActivityController<MenuDemoActivity> startReader(Activity from) {
        Intent[] next = new Intent[1];
        assertTrue(AppHost.runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(MenuDemoActivity.class.getName()), 20000));
        covered = from;
        Instrumentation in = ReflectionHelpers.getField(from, "mInstrumentation");
        in.callActivityOnPause(from);
        in.callActivityOnStop(from);
        ActivityController<MenuDemoActivity> c = Robolectric.buildActivity(MenuDemoActivity.class, next[0]).setup();
        assertTrue(AppHost.runUntil(() -> c.get().findViewById(R.id.bookFrameLayout) != null || c.get().isFinishing(), 20000));
        draw(c.get());
        return c;
    }

    /** The back key, and the system's part of closing the reader. */
    static void close(ActivityController<MenuDemoActivity> c) {
        key(c.get(), KeyEvent.KEYCODE_BACK);
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        Instrumentation in = ReflectionHelpers.getField(covered, "mInstrumentation");
        in.callActivityOnRestart(covered);
        in.callActivityOnStart(covered);
        in.callActivityOnResume(covered);
        idle(20);
    }

    static void key(Activity a, int code) {
        a.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle(20);
    }

    /** The MENU key, then the item of the given tab (0 basic, 1 colours, 2 more). */
    static void menu(MenuDemoActivity r, int tab, int item) {
        key(r, KeyEvent.KEYCODE_MENU);
        assertTrue(r.tabMenuDlg.isShowing());
        GridView tabs = (GridView) ((ViewGroup) r.tabMenuPanel.getContainer()).getChildAt(1);
        tabs.performItemClick(tabs.getChildAt(tab), tab, tab);
        idle(50);
        GridView items = (GridView) ((ViewGroup) r.tabMenuPanel.getContainer()).getChildAt(0);
        items.performItemClick(items.getChildAt(item), item, item);
        idle(50);
    }

    /** The MENU key, then a button of the menu's top box (LinearLayout04 previous, 06 next chapter), until its chapter is loaded. */
    static void topBox(MenuDemoActivity r, int id) {
        key(r, KeyEvent.KEYCODE_MENU);
        r.tabMenuDlg.findViewById(id).performClick();
        assertTrue(AppHost.runUntil(() -> !r.barProDia.isShowing(), 10000));
    }

    /** The popup that the reader shows last. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The system's part: a frame of the window drawn (the page view joins the book layout on its first frame). */
    static void draw(Activity a) {
        idle(20);
        View decor = a.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        idle(50);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A finger pressed at (x, y), moved to (x2, y2) in steps of stepMs, then lifted; the turn runs to its end. */
    static void touch(View v, float x, float y, float x2, float y2, int moves, int stepMs) {
        idle(20);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= moves; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + stepMs * i, MotionEvent.ACTION_MOVE, x + (x2 - x) * i / moves, y + (y2 - y) * i / moves, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + stepMs * moves + 10, MotionEvent.ACTION_UP, x2, y2, 0));
        idle(800);
    }

    static void tap(View v, float x, float y) {
        touch(v, x, y, x, y, 0, 10);
    }

    /** The text of the page that the reader shows. */
    static String page(MenuDemoActivity r) {
        return String.join("", r.getPageAdapter().getPage(r.getBookLayout().getIndexPage()));
    }

    /** A canvas that keeps the texts drawn on it, with their size and colour. */
    static final class Drawn extends Canvas {
        final List<String> texts = new ArrayList<>();
        final List<Float> sizes = new ArrayList<>();
        final List<Integer> colors = new ArrayList<>();

        Drawn() {
            super(Bitmap.createBitmap(MenuDemoActivity.screenWidth, MenuDemoActivity.screenHeight, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            sizes.add(paint.getTextSize());
            colors.add(paint.getColor());
        }
    }

    /** The page shown, drawn as the book layout draws it: the header (progress, chapter title, clock), then the lines. */
    static Drawn drawn(MenuDemoActivity r) {
        Drawn d = new Drawn();
        r.getPageAdapter().getView(r.getBookLayout().getIndexPage()).draw(d);
        return d;
    }

    /** The chapter title in the header of the page shown. */
    static String header(MenuDemoActivity r) {
        return drawn(r).texts.get(1);
    }
}
