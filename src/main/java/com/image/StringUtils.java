/*
 * Text helpers: charset conversion, line wrapping by measured pixel width, line reversal, blank
 * checks and a URL rewrite tied to the Android release. Both wrap methods reset and then count
 * into the shared ReaderConfig.lineCount, and each starts the row after a line break with
 * ReaderConfig.newlineChar.
 */
package com.image;

import android.graphics.Paint;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.util.Stack;
import java.util.Vector;

public final class StringUtils {
	/************* Text processing section function ********************************************************************/

	public static String toUtf8(String str) {
		String result = "";
		try {
			// Encodes with the platform default charset and decodes as UTF-8, so the text is
			// unchanged when the default is UTF-8; an encoding error returns the empty string.
			byte[] bty = str.getBytes();
			result = new String(bty, "utf-8");//Use UTF-8 encoding the string to unicode

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}


	public static byte[] joinAndGetBytes(String[] joinStrings, String code) {
		String str = "";
		for (int i = 0; i < joinStrings.length; i++) {
			str += joinStrings[i];
		}

		byte[] btyes = null;
		try {
			// Returns null if the named charset is unsupported.
			btyes = str.getBytes(code);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return btyes;
	}

	public static String[] wrapTextToWidth(String str, float width, Paint paint) {
		ReaderConfig.lineCount = 0;
		String[] temp;
		float textWidth = 0;
		int start = 0;
		float len2 = 0; // Each row length
		String tempStr = "";
		Vector<String> rowVec = new Vector<String>();
		while (start < str.length()) {
			if (str.charAt(start) == '\n' && start > 0 && str.charAt(start - 1) == '\r') {
				// Second half of a "\r\n" pair; the break was already taken at '\r'.
			} else if (str.charAt(start) == '\r' || str.charAt(start) == '\n') {
				// Each break ends the current row, bumps lineCount and starts the next row with
				// newlineChar. A break at the very end adds no row, since rows are only added at a
				// break, an overflow or the last character.
				ReaderConfig.lineCount++;
				rowVec.addElement(tempStr);
				textWidth = Math.max(textWidth, len2);
				tempStr = String.valueOf(ReaderConfig.newlineChar);
			} else {
				tempStr += str.charAt(start);
				len2 = (int) paint.measureText(tempStr);
				// On overflow, the row is added without its newest character, and start-- makes
				// that character begin the next row; with room for three characters, "abcde" gives
				// "abc" and "de".
				if (len2 > width) { //Automatic Wrap 
					rowVec.addElement(tempStr.substring(0, tempStr.length() - 1));
					len2 = paint.measureText(tempStr.substring(0, tempStr.length() - 1));
					textWidth = Math.max(textWidth, len2);
					tempStr = "";
					start--;
				} else if (start == str.length() - 1) { //indicates last character of text, one line of text 
					rowVec.addElement(tempStr);
					textWidth = Math.max(textWidth, len2);
				}
			}
			start++;
		}
		temp = new String[rowVec.size()];
		for (int i = 0; i < rowVec.size(); i++) {
			temp[i] = rowVec.elementAt(i);
		}
		return temp;
	}

	// Same as wrapTextToWidth, but measures widths as ints
	public static String[] wrapTextToWidthInt(String str, int width, Paint paint) {
		ReaderConfig.lineCount = 0;

		String[] temp;
		int textWidth = 0;
		int start = 0;
		int len2 = 0; // Each row length
		String tempStr = "";

		Vector<String> rowVec = new Vector<String>();

		while (start < str.length()) {
			// Unlike wrapTextToWidth, '\r' and '\n' each count as a break, so "a\r\nb" gives "a",
			// "\n", "\nb" and lineCount 2.
			if (str.charAt(start) == '\r' || str.charAt(start) == '\n') {
				ReaderConfig.lineCount++;
				rowVec.addElement(tempStr);
				textWidth = Math.max(textWidth, len2);
				tempStr = String.valueOf(ReaderConfig.newlineChar);
			} else {
				tempStr += str.charAt(start);
				len2 = (int) paint.measureText(tempStr);
				if (len2 > width) { //Automatic Wrap 
					rowVec.addElement(tempStr.substring(0, tempStr.length() - 1));
					len2 = (int) paint.measureText(tempStr.substring(0, tempStr.length() - 1));
					textWidth = Math.max(textWidth, len2);
					tempStr = "";
					start--;
				} else if (start == str.length() - 1) { //indicates last character of text, one line of text 
					rowVec.addElement(tempStr);
					textWidth = Math.max(textWidth, len2);
				}
			}
			start++;
		}
		temp = new String[rowVec.size()];
		for (int i = 0; i < rowVec.size(); i++) {
			temp[i] = rowVec.elementAt(i);
		}
		return temp;
	}

	//自定义字符串反转 为每一行的字符串反转，并倒转行的顺序
	public static String[] reverseEachString(String[] text) {
		// Reverses each string and the line order in place and returns the same array: ["ab",
		// "cd"] becomes ["dc", "ba"].
		if (text == null || text.length == 0) {
			return text;
		}
		Stack<String> stack = new Stack<String>();
		for (int i = 0; i < text.length; i++) {
			stack.push(reverseString(text[i]));
		}
		for (int i = 0; i < text.length; i++) {
			text[i] = stack.pop();
		}
		return text;
	}

	//为单字符串反转
	private static String reverseString(String string) {
		StringBuffer reverse = new StringBuffer();
		for (int i = string.length() - 1; i >= 0; i--) {
			reverse.append(string.charAt(i));
		}
		return reverse.toString();
	}

	public static boolean isBlank(String input) {
		// Input must be non-null; trim strips characters up to U+0020, so a whitespace-only string
		// counts as blank.
		if (input.equals("") || input.trim().equals("")) {
			return true;
		} else {
			return false;
		}
	}

	// On Android releases before 2.3, replaces the URL's last 33 characters with a fixed size query
	public static String adjustUrlForOldAndroid(String url) {
		String view = Build.VERSION.RELEASE;
		int len = 3;
		// Releases like "10" are too short to be versions before 2.3
		if (view.length() < len) {
			return url;
		}
		// Compares hash codes of the first three characters; for a digit-dot-digit prefix this
		// follows version order, e.g. "2.2" hashes to 49526 and "2.3" to 49527.
		String str = view.substring(0, len);

		int strVer = str.hashCode();
		String sTemp = "2.3".hashCode() + "";
		if (strVer < Integer.parseInt(sTemp)) {

			// Drops the last 33 characters, keeps the final character as imageType and appends a
			// fixed 80x100 size query ending in a space.
			String stringType = url.substring(url.length() - 1);
			String s = url.substring(0, url.length() - 33);
			s += "&width=80&height=100&imageType=" + stringType + " ";
			url = s;

			System.out.println("<<URL地址>>" + url);
		}
		return url;
	}
}
