/*
 * Implements RC4, whose encryption and decryption are the same operation: crypt rebuilds the state
 * table from the key, makes one keystream byte per input byte and XORs the two. State is reset at
 * the start of every crypt call, and the fields are shared, so an instance can be reused but not
 * used by two threads at once.
 */
package com.zalribex;

import android.util.Log;

public final class Rc4Cipher {

	private byte input[]; // 读入buffer
	private byte[] output; // 加密后输出的buffer
	private byte sBox[];
	private int length; // buffer大小
	private String key;
	private byte[] keystream;

	/**
	 * 准备SBOX
	 */
	private void initSBox() {
		// Fills the table with 0..255 as signed bytes, so 200 is stored as -56.
		sBox = new byte[256];
		// 初始化Sbox
		for (int i = 0; i < 256; i++) {
			if (i < 127) {
				sBox[i] = (byte) i;
			} else {
				sBox[i] = (byte) (i - 256);
			}
		}
	}

	public Rc4Cipher() {
		initSBox();
	}

	/**
	 * Returns null, after logging the message, if buffer is null or the key is empty.
	 */
	public final byte[] crypt(byte[] buffer, String keyString) {
		input = buffer;
		key = keyString;
		initSBox();
		try {
			length = input.length;
			int i = 0;
			byte[] keyBytes = this.key.getBytes();
			// Key scheduling: i adds up table and key bytes mod 256 and swaps entry i with entry
			// j. An empty key makes j % 0 throw.
			for (int j = 0; j < 256; j++) {
				int k = i;
				int m = j;
				// Turns a signed byte into 0..255, so -1 becomes 255; 0 becomes 256, which the
				// later % 256 reduces to the same result.
				int n = this.sBox[m] > 0 ? this.sBox[m] : this.sBox[m] + 256;

				i = k + n;
				k = j % keyBytes.length;

				i += (keyBytes[k] > 0 ? keyBytes[k] : keyBytes[k] + 256);
				i %= 256;
				byte tempS = this.sBox[j];
				this.sBox[j] = this.sBox[i];
				this.sBox[i] = tempS;
			}

			byte[] keystream = new byte[length];

			int d1 = 0;
			int d2 = 0;

			// Each step advances d1, moves d2 by the table value at d1, swaps the two entries and
			// takes the entry at their sum mod 256 as the keystream byte.
			for (int j = 0; j < length; j++) {
				d1++;
				d1 %= 256;
				d2 += (this.sBox[d1] > 0 ? this.sBox[d1] : this.sBox[d1] + 256);
				d2 %= 256;
				byte temp = this.sBox[d1];
				this.sBox[d1] = this.sBox[d2];
				this.sBox[d2] = temp;
				i = (this.sBox[d1] > 0 ? this.sBox[d1] : this.sBox[d1] + 256)
						+ (this.sBox[d2] > 0 ? this.sBox[d2] : this.sBox[d2] + 256);
				i %= 256;
				keystream[j] = this.sBox[i];
			}
			this.keystream = keystream;

			// 加密
			output = new byte[length];
			for (int x = 0; x < length; x++) {
				byte kkk = keystream[x];
				output[x] = (byte) (input[x] ^ kkk);
			}
			return output;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			Log.e("exp","rc4 exp = " + e.getMessage());
		}
		return null;
	}

}
