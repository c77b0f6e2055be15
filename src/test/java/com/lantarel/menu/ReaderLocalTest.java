/*
 * Builds local books on the emulated SD card, opens them in the reader, and asserts page text,
 * chapter headers and page indices. The .ekd tests start from the imported shelf and its chapter
 * list. The .txt, .htm and .umd tests write their files with write(), pick them in the SD card
 * browser and start the reader from the frame. umd() assembles a .umd byte by byte through put(),
 * ints() and zlib(), so the reader parses chunks, indexed blocks and compressed text built right
 * here. The gesture test checks the page index after drags, flings and taps, then the texts drawn
 * in the header.
 */
package com.lantarel.menu;

import static com.lantarel.menu.Reading.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.view.View;
import android.widget.*;

import com.lantarel.AppHost;
import com.lantarel.R;
import com.zalratec.PageHeader;
import com.zalratec.turn.BookLayout;

import java.io.*;
import java.nio.*;
import java.util.Calendar;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

/** Local books: a .ekd (as the app downloads it) from the shelf; .txt, .htm and .umd files from the SD card browser; page turns. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderLocalTest {

    @Test
    public void readsAnEkdPageByPageChapterAfterChapterAndReopensItFromTheShelfAtItsBookmark() throws Exception {
        ActivityGroup frame = importBook();
        // After the import the shelf label counts two books.
        assertEquals("书架收藏(2)", ((TextView) AppHost.currentPage(frame).findViewById(R.id.tv_frontpage_collectbk_tag)).getText().toString());
        ActivityController<MenuDemoActivity> c = openFromShelf(frame);
        MenuDemoActivity r = c.get();
        assertTrue(page(r).startsWith("Wren 1 walks"));
        assertEquals("Chapter 1", header(r));
        String last = page(r);
        // Each forward tap must change the page text. When the loop ends, last holds the page
        // where reading stopped, and the reopened reader must show exactly that page under the
        // Chapter 2 header.
        while (!page(r).contains("Tock 12 ")) {
            tap(r.getBookLayout(), 300, 400); // the right half turns forward
            assertNotEquals(last, page(r));
            last = page(r);
        }
        assertEquals("Chapter 2", header(r));
        close(c);
        MenuDemoActivity again = openFromShelf(frame).get();
        assertEquals(last, page(again));
        assertEquals("Chapter 2", header(again));
    }

    @Test
    public void opensAnEkdAtTheChapterChosenInItsChapterList() throws Exception {
        ActivityGroup frame = importBook();
        GridView grid = shelf(frame);
        // A long press on the first shelf item opens a dialog. Its item 1 leads to the chapter
        // list.
        grid.getAdapter().getView(0, null, grid).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 章节列表
        AppHost.runUntil(() -> AppHost.currentPage(frame).getClass().getSimpleName().equals("ChapterList"), 5000);
        ListView chapters = AppHost.currentPage(frame).findViewById(R.id.lv_chapterlist);
        View third = chapters.getAdapter().getView(2, null, chapters);
        assertEquals("Chapter 3", ((TextView) third.findViewById(R.id.tv_chaptername)).getText().toString());
        // Position 2 is the third chapter. The reader must open on that chapter's first text
        // (Moss), not at the start of the book or at the bookmark.
        chapters.performItemClick(third, 2, 2);
        MenuDemoActivity r = startReader(frame).get();
        assertTrue(page(r).startsWith("Moss 1 walks"));
        assertEquals("Chapter 3", header(r));
    }

    @Test
    public void turnsPagesByDragFlingAndTapUnderAHeader() throws Exception {
        MenuDemoActivity r = openBook().get();
        BookLayout book = r.getBookLayout();
        // A drag released far from its starting corner completes the turn to index 1. The next
        // drag, released close to where it began, leaves the index at 1.
        touch(book, 310, 450, 110, 400, 10, 100); // a slow drag from the lower right corner, let go far from it
        assertEquals(1, book.getIndexPage());
        touch(book, 310, 450, 290, 440, 4, 100); // let go near the corner: the page falls back
        assertEquals(1, book.getIndexPage());
        // The short, quick moves count as flings: leftward goes forward to index 2 and rightward
        // goes back to 1.
        touch(book, 250, 200, 50, 220, 5, 10); // a fling to the left
        assertEquals(2, book.getIndexPage());
        touch(book, 250, 200, 300, 220, 5, 10); // a fling to the right
        assertEquals(1, book.getIndexPage());
        tap(book, 300, 100); // the right half
        assertEquals(2, book.getIndexPage());
        tap(book, 20, 100); // the left half
        assertEquals(1, book.getIndexPage());
        Drawn page = drawn(r); // the header over the page: progress in the chapter, its title, the clock
        // The expected percentage is built with PageHeader.formatPercent from page 1 over
        // getTitleIndex() - 1. The check therefore follows the adapter's own page count instead of
        // a fixed string.
        assertEquals(PageHeader.formatPercent(1.0 / (r.getPageAdapter().getTitleIndex() - 1)), page.texts.get(0));
        assertEquals("Chapter 1", page.texts.get(1));
        // Moving the clock on 95 minutes changes both hour and minute, so a header clock that was
        // never redrawn would fail. The expected text uses %d:%02d, for example 9:05.
        idle(95 * 60 * 1000);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(ShadowSystem.currentTimeMillis()); // the phone's clock
        assertEquals(String.format("%d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)), drawn(r).texts.get(2));
        // The centre tap opens the menu without turning, so the index stays 1.
        tap(book, 160, 235); // the middle opens the menu
        assertEquals(1, book.getIndexPage());
        assertTrue(r.tabMenuDlg.isShowing());
    }

    /**
     * Writes the parts one after another into a single SD card file, so that a byte order mark and
     * the text bytes can be passed separately. try-with-resources closes the stream even if a
     * write throws.
     */
    static void write(String name, byte[]... parts) throws IOException {
        try (OutputStream out = new FileOutputStream(sd(name))) {
            for (byte[] p : parts) {
                out.write(p);
            }
        }
    }

    @Test
    public void opensTxtInItsEncodings() throws Exception {
        ActivityGroup frame = start();
        String text = "第一章 夜色如墨\r\n星河自天际垂落，映在青石镇外的小河里。\r\n";
        // Only the UTF-16LE file begins with the FF FE mark. The UTF-8 and GB2312 files carry no
        // mark, so the reader has to tell them apart by their bytes.
        write("a16.txt", new byte[] {(byte) 0xFF, (byte) 0xFE}, text.getBytes("UTF-16LE"));
        write("b8.txt", text.getBytes("UTF-8"));
        write("cgb.txt", text.getBytes("GB2312"));
        openInBrowser(frame);
        for (String name : new String[] {"a16.txt", "b8.txt", "cgb.txt"}) {
            pick(frame, name);
            ActivityController<MenuDemoActivity> c = startReader(frame);
            // The file's \r\n line ends must appear as \n. For a .txt the header shows the file
            // name.
            assertTrue(name, page(c.get()).contains("第一章 夜色如墨\n星河自天际垂落"));
            assertEquals(name, header(c.get()));
            close(c);
        }
    }

    @Test
    public void readsALargeTxtThroughItsWindowForwardAndBack() throws Exception {
        start();
        writeLongTxt("long.txt");
        openInBrowser(appFrame, "long.txt");
        MenuDemoActivity r = startReader(appFrame).get();
        int[] shown = lineNumbers(r);
        assertEquals(1, shown[0]);
        // Every forward page must start on the line after the last one shown, or on that same line
        // when it was split across pages. This must hold across each point where more of the file
        // is loaded.
        while (shown[1] < 500) { // 30 KB: 16 KB read at first, then 4 KB at a time
            tap(r.getBookLayout(), 300, 400);
            int[] next = lineNumbers(r);
            assertTrue(next[0] + " after " + shown[1], next[0] == shown[1] + 1 || next[0] == shown[1]);
            shown = next;
        }
        while (shown[0] > 300) { // back across the windows
            tap(r.getBookLayout(), 20, 400);
            int[] before = lineNumbers(r);
            assertTrue(before[1] + " before " + shown[0], before[1] == shown[0] - 1 || before[1] == shown[0]);
            shown = before;
        }
    }

    /**
     * Packs each value as a 4-byte little-endian int. For example, ints(1, 2) gives 01 00 00 00 02
     * 00 00 00.
     */
    static byte[] ints(int... v) {
        ByteBuffer b = ByteBuffer.allocate(4 * v.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int i : v) {
            b.putInt(i);
        }
        return b.array();
    }

    /** A '#' chunk (type, flag, length with its 5-byte head) or, for type -1, a '$' block (check, length with its 9-byte head); then the data. */
    static void put(ByteArrayOutputStream o, int type, int flagOrCheck, byte[] data) {
        // The '#' head carries the type as two little-endian bytes, the flag byte, and one length
        // byte that includes the 5-byte head. The length is cast to a byte, so it is exact only
        // for data of up to 250 bytes. For example, the 8-byte UTF-16LE title gives a length of
        // 13.
        if (type >= 0) {
            o.writeBytes(new byte[] {'#', (byte) type, (byte) (type >> 8), (byte) flagOrCheck, (byte) (5 + data.length)});
        } else {
            // The '$' head is followed by two little-endian ints: the check value, then the total
            // length, which is the data plus 9 (the '$' and those two ints).
            o.write('$');
            o.writeBytes(ints(flagOrCheck, 9 + data.length));
        }
        o.writeBytes(data);
    }

    /**
     * DeflaterOutputStream with its default Deflater writes a zlib stream, header and checksum
     * included. Closing it in the try finishes the stream before the bytes are taken.
     */
    static byte[] zlib(byte[] data, int from, int to) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(o)) {
            z.write(data, from, to - from);
        }
        return o.toByteArray();
    }

    /** A text .umd in the public layout: head chunks, chapter offsets and titles, the content in two zlib blocks with a licence and an id chunk between them, the block index, the end. */
    static byte[] umd(String title, String... chapters) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream(), names = new ByteArrayOutputStream();
        // String.length() counts UTF-16 units, so length() * 2 is the exact UTF-16LE byte count.
        // Each offset is therefore the byte position where its chapter starts in text.
        byte[] text = String.join("", chapters).getBytes("UTF-16LE");
        int[] offsets = new int[chapters.length];
        for (int i = 0, at = 0; i < chapters.length; at += chapters[i].length() * 2, i++) {
            offsets[i] = at;
            // Each title is the text before the chapter's first U+2029, stored as one length byte
            // followed by the title bytes. For example, "第一章 断剑" is 6 chars, giving a length byte
            // of 12.
            byte[] name = chapters[i].substring(0, chapters[i].indexOf('\u2029')).getBytes("UTF-16LE");
            names.write(name.length);
            names.writeBytes(name);
        }
        o.writeBytes(ints(0xde9a9b89));
        put(o, 0x01, 0, new byte[] {1, 0x31, 0x0c});
        put(o, 0x02, 0, title.getBytes("UTF-16LE"));
        put(o, 0x0b, 0, ints(text.length));
        // Each head chunk carries a block id, and the '$' block written right after it uses that
        // id as its check value. Here 0x3001 holds the offsets and 0x3002 holds the titles.
        put(o, 0x83, 1, ints(0x3001));
        put(o, -1, 0x3001, ints(offsets));
        put(o, 0x84, 1, ints(0x3002));
        put(o, -1, 0x3002, names.toByteArray());
        // The split point text.length / 4 * 2 is half the bytes rounded down to an even number, so
        // no UTF-16 unit is cut between the two blocks. For example, 58 bytes split at 28.
        put(o, -1, 0x4001, zlib(text, 0, text.length / 4 * 2));
        put(o, 0xf1, 0, new byte[16]);
        put(o, 0x0a, 0, ints(0x5001));
        put(o, -1, 0x4002, zlib(text, text.length / 4 * 2, text.length));
        // Block 0x3003 lists the two content block ids in reading order, so the reader can join
        // the parts back together.
        put(o, 0x81, 1, ints(0x3003));
        put(o, -1, 0x3003, ints(0x4001, 0x4002));
        // The value is o.size() + 9: the bytes written so far plus this chunk's 5-byte head and 4
        // data bytes, which is the whole file's length.
        put(o, 0x0c, 1, ints(o.size() + 9));
        return o.toByteArray();
    }

    @Test
    public void opensAnHtmAndAUmd() throws Exception {
        ActivityGroup frame = start();
        write("night.htm", ("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\"><title>夜</title></head>"
                + "<body><p>夜色如墨，&nbsp;星河自天际垂落。</p><p>陆行舟蹲在河边洗衣。<br>他捞起半截断剑。</p></body></html>").getBytes("GB2312"));
        write("sword.umd", umd("星河剑仙", "第一章 断剑\u2029夜色如墨，星河自天际垂落。\u2029", "第二章 问剑\u2029少年背起断剑，走出了青石镇。\u2029"));
        openInBrowser(frame, "night.htm");
        ActivityController<MenuDemoActivity> c = startReader(frame);
        // &nbsp; becomes a plain space and <p> and <br> become line breaks, so the page starts
        // with a break. The GB2312 meta must be honoured for the text to decode.
        assertEquals("\n夜色如墨， 星河自天际垂落。\n陆行舟蹲在河边洗衣。\n他捞起半截断剑。", page(c.get()));
        assertEquals("night.htm", header(c.get()));
        close(c);
        pick(frame, "sword.umd");
        c = startReader(frame);
        // Both chapters, taken from both zlib blocks, appear on one page, with every U+2029 shown
        // as a line break.
        assertEquals("第一章 断剑\n夜色如墨，星河自天际垂落。\n第二章 问剑\n少年背起断剑，走出了青石镇。", page(c.get()));
    }
}
