/*
 * Turns an encrypted, gzip-compressed byte array back into text. The key is the decimal digits of
 * id passed through ByteCodec.convert, RC4 with that key reverses the encryption, and the result
 * is decompressed.
 */
package com.zalribex;

import android.util.Log;

import com.parse.ByteCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public final class Decoder {

	/**
	 * Returns an empty string when the decrypted bytes are not valid gzip or reading fails. The
	 * text is built with the platform default charset.
	 */
	public static String decodeString(int id, byte[] data) {
		String strKey = new String(ByteCodec
				.convert((id + "").getBytes()));

		Rc4Cipher rc4 = new Rc4Cipher();
		byte[] decrypted = rc4.crypt(data, strKey);
		ByteArrayInputStream ba = new ByteArrayInputStream(decrypted);
		try {
			GZIPInputStream in_gzip = new GZIPInputStream(ba, 5000);
			byte[] buf = new byte[8192];
			int nRead;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			while ((nRead = in_gzip.read(buf, 0, buf.length)) != -1) {
				out.write(buf, 0, nRead);
			}
			return new String(out.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("exp","gzip e =" + e.toString());
		}

		return "";

	}

}
