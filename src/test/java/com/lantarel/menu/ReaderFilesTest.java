package com.lantarel.menu;

import static com.lantarel.menu.Reading.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityGroup;
import android.os.Environment;

import com.lantarel.AppHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Files from the SD card browser: .txt in its encodings, a large .txt, .htm, .umd. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderFilesTest {

    static void write(String name, byte[]... parts) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), name))) {
            for (byte[] p : parts) {
                out.write(p);
            }
        }
    }

    @Test
    public void opensTxtInItsEncodings() throws Exception {
        ActivityGroup frame = AppHost.startApp();
        String text = "第一章 夜色如墨\r\n星河自天际垂落，映在青石镇外的小河里。\r\n";
        write("a16.txt", new byte[] {(byte) 0xFF, (byte) 0xFE}, text.getBytes("UTF-16LE"));
        write("b8.txt", text.getBytes("UTF-8"));
        write("cgb.txt", text.getBytes("GB2312"));
        openInBrowser(frame);
        for (String name : new String[] {"a16.txt", "b8.txt", "cgb.txt"}) {
            pick(frame, name);
            ActivityController<MenuDemoActivity> c = startReader(frame);
            assertTrue(name, page(c.get()).contains("第一章 夜色如墨\n星河自天际垂落"));
            assertEquals(name, header(c.get()));
            close(c);
        }
    }

    @Test
    public void readsALargeTxtThroughItsWindowForwardAndBack() throws Exception {
        ActivityGroup frame = AppHost.startApp();
        writeLongTxt("long.txt");
        openInBrowser(frame, "long.txt");
        MenuDemoActivity r = startReader(frame).get();
        int[] shown = lineNumbers(r);
        assertEquals(1, shown[0]);
        while (shown[1] < 700) { // 42 KB, read 16 KB at first and 4 KB at a time after
            tap(r.getBookLayout(), 300, 400);
            int[] next = lineNumbers(r);
            assertTrue(next[0] + " after " + shown[1], next[0] == shown[1] + 1 || next[0] == shown[1]);
            shown = next;
        }
        tap(r.getBookLayout(), 300, 400);
        assertEquals(700, lineNumbers(r)[1]); // the end of the file
        for (int i = 0; i < 25; i++) { // back across the windows
            tap(r.getBookLayout(), 20, 400);
            int[] before = lineNumbers(r);
            assertTrue(before[1] + " before " + shown[0], before[1] == shown[0] - 1 || before[1] == shown[0]);
            shown = before;
        }
        assertTrue(shown[0] < 400);
    }

    static void le(ByteArrayOutputStream o, int v) {
        o.write(v);
        o.write(v >> 8);
        o.write(v >> 16);
        o.write(v >> 24);
    }

    /** '#', type, flag, length with the 5-byte head, data. */
    static void chunk(ByteArrayOutputStream o, int type, int flag, byte[] data) {
        o.write('#');
        o.write(type);
        o.write(type >> 8);
        o.write(flag);
        o.write(5 + data.length);
        o.writeBytes(data);
    }

    /** '$', check, length with the 9-byte head, data. */
    static void block(ByteArrayOutputStream o, int check, byte[] data) {
        o.write('$');
        le(o, check);
        le(o, 9 + data.length);
        o.writeBytes(data);
    }

    static byte[] ints(int... v) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (int i : v) {
            le(o, i);
        }
        return o.toByteArray();
    }

    static byte[] zlib(byte[] data, int from, int to) {
        java.util.zip.Deflater d = new java.util.zip.Deflater();
        d.setInput(data, from, to - from);
        d.finish();
        byte[] buf = new byte[to - from + 64];
        int n = d.deflate(buf);
        return java.util.Arrays.copyOf(buf, n);
    }

    /** A text .umd in the public layout: head chunks, chapter offsets and titles, the content in two zlib blocks with a licence and an id chunk between them, the block index, the end. */
    static byte[] umd(String title, String[] titles, String[] chapters) throws Exception {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.writeBytes(new byte[] {(byte) 0x89, (byte) 0x9b, (byte) 0x9a, (byte) 0xde});
        chunk(o, 0x01, 0, new byte[] {1, 0x31, 0x0c});
        chunk(o, 0x02, 0, title.getBytes("UTF-16LE"));
        chunk(o, 0x03, 0, "云中客".getBytes("UTF-16LE"));
        byte[] text = String.join("", chapters).getBytes("UTF-16LE");
        chunk(o, 0x0b, 0, ints(text.length));
        int[] offsets = new int[chapters.length];
        ByteArrayOutputStream names = new ByteArrayOutputStream();
        for (int i = 0, at = 0; i < chapters.length; at += chapters[i].length() * 2, i++) {
            offsets[i] = at;
            byte[] name = titles[i].getBytes("UTF-16LE");
            names.write(name.length);
            names.writeBytes(name);
        }
        chunk(o, 0x83, 1, ints(0x3001));
        block(o, 0x3001, ints(offsets));
        chunk(o, 0x84, 1, ints(0x3002));
        block(o, 0x3002, names.toByteArray());
        int half = text.length / 4 * 2;
        block(o, 0x4001, zlib(text, 0, half));
        chunk(o, 0xf1, 0, new byte[16]);
        chunk(o, 0x0a, 0, ints(0x5001));
        block(o, 0x4002, zlib(text, half, text.length));
        chunk(o, 0x81, 1, ints(0x3003));
        block(o, 0x3003, ints(0x4001, 0x4002));
        chunk(o, 0x0c, 1, ints(o.size() + 9));
        return o.toByteArray();
    }

    @Test
    public void opensAnHtmAndAUmd() throws Exception {
        ActivityGroup frame = AppHost.startApp();
        write("night.htm", ("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\"><title>夜</title></head>"
                + "<body><p>夜色如墨，&nbsp;星河自天际垂落。</p><p>陆行舟蹲在河边洗衣。<br>他捞起半截断剑。</p></body></html>").getBytes("GB2312"));
        write("sword.umd", umd("星河剑仙", new String[] {"第一章 断剑", "第二章 问剑"},
                new String[] {"第一章 断剑\u2029夜色如墨，星河自天际垂落。\u2029", "第二章 问剑\u2029少年背起断剑，走出了青石镇。\u2029"}));
        openInBrowser(frame, "night.htm");
        ActivityController<MenuDemoActivity> c = startReader(frame);
        assertEquals("\n夜色如墨， 星河自天际垂落。\n陆行舟蹲在河边洗衣。\n他捞起半截断剑。", page(c.get()));
        assertEquals("night.htm", header(c.get()));
        close(c);
        pick(frame, "sword.umd");
        c = startReader(frame);
        assertEquals("第一章 断剑\n夜色如墨，星河自天际垂落。\n第二章 问剑\n少年背起断剑，走出了青石镇。", page(c.get()));
        close(c);
    }
}
