package com.parse;

import android.util.Base64;

/**
 * Base64 text encoding of binary data: convert encodes bytes as Base64 text bytes, decode turns
 * that text back into the bytes.
 */
public final class ByteCodec {

	public static byte[] convert(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
