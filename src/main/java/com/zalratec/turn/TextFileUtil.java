/*
 * Static helpers for text files: size in bytes, an encoding guessed from the first bytes, and
 * reading a byte window as a string. readText also records the window bounds, whether the window
 * reaches the end, and the furthest positions read so far in shared ReaderConfig fields that the
 * page layout's progress math reads.
 */
package com.zalratec.turn;

import android.util.Log;

import com.image.ReaderConfig;
import com.zalratec.PageMoveMode;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class TextFileUtil {
	/**
	 * Takes available() of a fresh stream as the size, and returns 0 when the file can't be
	 * opened.
	 */
	public static int getFileSize(String path) {
        int size = 0;
		try {
			File file = new File(path);
            FileInputStream fis = new FileInputStream(file);
            size =fis.available();
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
   }
	
	
	
	/**
	 * Defaults to GB2312. A UTF-16 byte order mark picks little or big endian. Otherwise a first
	 * byte above 0xE0, or a second byte of 0x28, picks utf-8. Any error leaves the default.
	 */
	public static String detectEncoding(File file) {
		String encode = "GB2312";
		byte[] first3Bytes = new byte[5];
		try {
			FileInputStream inputStream = new FileInputStream(file);
			BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
			bufferedInputStream.mark(0);
			bufferedInputStream.read(first3Bytes, 0, 5);
			
			for(int i = 0; i < first3Bytes.length ; i++){
				Log.v("txtlog", "first3 = "+(int)first3Bytes[i]);
			}
			// UTF-16 byte order marks
			if (first3Bytes[0] == (byte) 0xFF && first3Bytes[1] == (byte) 0xFE) {
				encode = "utf-16le";
			} else if (first3Bytes[0] == (byte) 0xFE && first3Bytes[1] == (byte) 0xFF) {
				encode = "utf-16be";
			} else {
				boolean flag = false;
				int e0 = 0xe0;
				int first1 = (first3Bytes[0] & 0xff);
				int first2 = (first3Bytes[1] & 0xff);
				int first3 = (first3Bytes[1] & 0xff);
				Log.v("txtlog", "first 1 = " + first1);
				Log.v("txtlog", "first 2 = " + (first3Bytes[1] & 0xff));
				Log.v("txtlog", "first 3 = " + (first3Bytes[1] & 0xff));
				Log.v("txtlog", "e0 = " + e0);
				if (first1 > e0 || (first2 == first3 && first2 == 0x28)) {
					flag = true;
				}
				if (flag) {
					encode = "utf-8";
				}
			}
			bufferedInputStream.close();
		} catch (Exception e) {
		}
		return encode;
	}

	/**
	 * A file under 10000 bytes is returned whole, with the window fields set to cover all of it. A
	 * start at or past the last byte returns "over". reachedEnd true marks that the window
	 * reaches the end. Example: 50000 bytes, start 48000, step 4000 reads 2000 bytes and sets
	 * colorCount to 50000.
	 */
	public static StringBuffer readText(String filePath, String encoding,
										int currPos, int nextPosOffset, PageMoveMode curState) {
		FileInputStream fis = null;
		StringBuffer charContent = new StringBuffer();
		String content = "";
		try {
			File file = new File(filePath);
			fis = new FileInputStream(file);
			int length = fis.available();
			// Small files ignore currPos and nextPosOffset, and the window end is set to the last
			// byte index.
			if (length < 10000) {
				byte[] read = new byte[length];
				fis.read(read);
				content = new String(read, encoding);
				ReaderConfig.lineSpacing = currPos;
				ReaderConfig.colorCount = length - 1;
				ReaderConfig.fontSize = length - 1;
				charContent.append(content);
				ReaderConfig.reachedEnd = true;
				
				return charContent;
			}
			int bytesToRead;
			byte[] read;
			if(currPos >= length-1 ){
				content = "over";
				ReaderConfig.reachedEnd = true;
				read = null;
			}
			else if ((currPos + nextPosOffset) < length) {
				bytesToRead = nextPosOffset;
				read = new byte[bytesToRead];
				fis.skip(currPos);
				fis.read(read, 0, bytesToRead);
				ReaderConfig.reachedEnd = false;
			} else {
				bytesToRead = length - currPos;
				read = new byte[bytesToRead];
				fis.skip(currPos);
				fis.read(read);
				ReaderConfig.reachedEnd = true;
			}

			// chapterIndex and chapterOffset only grow, keeping the furthest window end and the
			// furthest start read so far.
			if (currPos + nextPosOffset > ReaderConfig.chapterIndex) {
				ReaderConfig.chapterIndex = currPos + nextPosOffset;
			}
			if(currPos > ReaderConfig.chapterOffset){
				ReaderConfig.chapterOffset = currPos;
			}
			// An afterRight read keeps the earlier window start, and a beforeLeft read keeps the
			// earlier window end.
			if (curState != PageMoveMode.afterRight) {
				ReaderConfig.lineSpacing = currPos;
			} 
			if (curState != PageMoveMode.beforeLeft) {
				if(ReaderConfig.reachedEnd){
					ReaderConfig.colorCount = length;
				}else{
					ReaderConfig.colorCount = currPos + nextPosOffset;
				}
			}
			if (read != null) {
				String s = new String(read, encoding);
				s = new String(s.getBytes("utf-16be"),"utf-16be");
				content = s;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Runs on every path past the small-file case, the "over" case included, so fontSize ends
		// equal to colorCount, the window end.
		ReaderConfig.fontSize = ReaderConfig.colorCount;
		charContent.append(content);
		return charContent;
	}
}
