// Stand-in for the app's server, written from the client's calls: the binary answers (chapter
// bodies as com.net.BookSaver and com.lantarel.download.DownloadTask read them, encrypted with the
// app's own com.zalribex.Rc4Cipher and com.parse.ByteCodec) and the PNG images it serves.
package readerstub;

import com.parse.ByteCodec;
import com.zalribex.Rc4Cipher;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

final class Payloads {
	private Payloads() {
	}

	static byte[] gzip(byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
			gz.write(data);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	static int id(Store.Chapter c) {
		return c == null ? -1 : c.id;
	}

	/** GetChapterContent: the gzipped text (BookSaver.downloadChapter). */
	static byte[] chapterText(Store.Chapter c) {
		return gzip(c.text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * GetChapterContentWithID: gzip of int32LE previous id, int32LE next id (-1 = none), int32LE name
	 * length, name, text (BookSaver.loadChapterText).
	 */
	static byte[] chapterWithIds(Store.Chapter c) {
		byte[] name = c.name.getBytes(StandardCharsets.UTF_8);
		byte[] text = c.text.getBytes(StandardCharsets.UTF_8);
		ByteBuffer b = ByteBuffer.allocate(12 + name.length + text.length).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(id(Store.neighbour(c, -1))).putInt(id(Store.neighbour(c, 1))).putInt(name.length).put(name).put(text);
		return gzip(b.array());
	}

	/**
	 * DownChapterList: per chapter int32LE id, previous id, next id, text length, payload length, then
	 * the payload, which EkdBookReader hands to Decoder.decodeString(chapter id, payload): RC4
	 * keyed by ByteCodec.convert of the id (the chapter_id that DownloadTask stores), over the
	 * gzipped text.
	 */
	static byte[] download(List<Store.Chapter> list) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Store.Chapter c : list) {
			byte[] text = c.text.getBytes(StandardCharsets.UTF_8);
			String key = new String(ByteCodec.convert(String.valueOf(c.id).getBytes()));
			byte[] payload = new Rc4Cipher().crypt(gzip(text), key);
			ByteBuffer b = ByteBuffer.allocate(20 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
			b.putInt(c.id).putInt(id(Store.neighbour(c, -1))).putInt(id(Store.neighbour(c, 1))).putInt(text.length)
					.putInt(payload.length).put(payload);
			out.write(b.array(), 0, b.capacity());
		}
		return out.toByteArray();
	}

	/** A plain cover or icon: a vertical gradient of the given colour (or one made from the name). */
	static byte[] png(String name, String color, int width, int height) {
		Color base;
		try {
			base = Color.decode(color);
		} catch (RuntimeException e) {
			base = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.55f, 0.8f);
		}
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			float f = 1f - 0.5f * y / height;
			int rgb = new Color((int) (base.getRed() * f), (int) (base.getGreen() * f), (int) (base.getBlue() * f)).getRGB();
			for (int x = 0; x < width; x++) img.setRGB(x, y, x < width / 12 ? base.darker().getRGB() : rgb);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}
}
