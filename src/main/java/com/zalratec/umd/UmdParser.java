package com.zalratec.umd;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Reads the text of a .umd book. The file starts with the magic 0xde9a9b89 (little-endian) and
 * holds chunks: '#', a 16-bit type, a flag byte and a length byte counting the 5-byte head, then
 * the data; and '$', a 32-bit check, a 32-bit length counting the 9-byte head, then the data.
 * The one '$' block that follows a chunk of type 0x81 to 0x8f holds its index, chapter titles or
 * cover; the others are the content, zlib-compressed UTF-16LE text. All numbers are little-endian.
 */
public final class UmdParser {
	private static final int MAGIC = 0xde9a9b89;
	private static final char PARAGRAPH_SEPARATOR = '\u2029';

	public UmdParser() {
	}

	public static UmdIme parse(InputStream stream) throws IOException {
		DataInputStream in = new DataInputStream(new BufferedInputStream(stream));
		try {
			if (Integer.reverseBytes(in.readInt()) != MAGIC) {
				throw new IOException("not a umd file");
			}
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			int type = 0;
			int mark;
			while ((mark = in.read()) != -1) {
				if (mark == '#') {
					type = Short.reverseBytes(in.readShort()) & 0xffff;
					in.readUnsignedByte();
					in.readFully(new byte[in.readUnsignedByte() - 5]);
				} else if (mark == '$') {
					in.readInt();
					byte[] data = new byte[Integer.reverseBytes(in.readInt()) - 9];
					in.readFully(data);
					if (type < 0x81 || type > 0x8f) {
						text.write(inflate(data));
					}
					type = 0;
				} else {
					throw new IOException("bad umd chunk " + mark);
				}
			}
			UmdIme book = new UmdIme();
			book.setContent(new String(text.toByteArray(), "UTF-16LE").replace(PARAGRAPH_SEPARATOR, '\n'));
			return book;
		} finally {
			in.close();
		}
	}

	private static byte[] inflate(byte[] data) throws IOException {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
		byte[] buf = new byte[8192];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buf);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					throw new IOException("truncated umd block");
				}
				out.write(buf, 0, n);
			}
		} catch (DataFormatException e) {
			throw new IOException(e);
		} finally {
			inflater.end();
		}
		return out.toByteArray();
	}
}
