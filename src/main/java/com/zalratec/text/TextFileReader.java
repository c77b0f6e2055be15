package com.zalratec.text;

import android.util.Log;

import com.image.ReaderConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a byte window of a file, decodes it with the charset named near the start of the file, and
 * reduces HTML markup in it to plain text.
 */
public final class TextFileReader {
	private File file;
	private String charset;
	private FileInputStream stream;

	public TextFileReader(String path) {
		this.file = new File(path);
		this.charset = this.readCharset();
	}

	/**
	 * Order matters: whitespace is collapsed to single spaces before p, br and li tags become
	 * newlines, so those newlines survive, and the catch-all tag removal runs only after them. On
	 * an exception the result is the last finished step, or empty if the first step failed.
	 */
	private static String stripHtml(String text) {
		 String htmlText = "";
	     try {
	    	 	// Drops everything up to and including the first opening body tag; text without
	    	 	// one passes through unchanged.
	    	 	String reg_html_head = "[\\w\\W]+?<[\\s]*?body[\\w]*?[^>]*?>";
	        Pattern p_head = Pattern.compile(reg_html_head, Pattern.CASE_INSENSITIVE);
	        Matcher m_head = p_head.matcher(text);
	        htmlText = m_head.replaceFirst("");

	        String reg_html_blank = "\\s+";
	        Pattern p_blank = Pattern.compile(reg_html_blank, Pattern.CASE_INSENSITIVE);
	        Matcher m_blank = p_blank.matcher(htmlText);
	        htmlText = m_blank.replaceAll(" ");
	        
	        String reg_html_button = "<[\\s]*?\\/[\\s]*?div[\\s]*?>";
	        Pattern p_button = Pattern.compile(reg_html_button, Pattern.CASE_INSENSITIVE);
	        Matcher m_button = p_button.matcher(htmlText);
	        htmlText = m_button.replaceAll(" ");

	        String reg_html_P = "<[\\s]*?p[^>]*?>";
	        Pattern p_p = Pattern.compile(reg_html_P, Pattern.CASE_INSENSITIVE);
	        Matcher m_p = p_p.matcher(htmlText);
	        htmlText = m_p.replaceAll("\n");

	        String reg_html_br = "<[\\s]*?br[^>]*?>";
	        Pattern p_br = Pattern.compile(reg_html_br, Pattern.CASE_INSENSITIVE);
	        Matcher m_br = p_br.matcher(htmlText);
	        htmlText = m_br.replaceAll("\n");

	        String reg_html_li = "<[\\s]*?li[\\w]*?[^>]*?>";
	        Pattern p_li = Pattern.compile(reg_html_li, Pattern.CASE_INSENSITIVE);
	        Matcher m_li = p_li.matcher(htmlText);
	        htmlText = m_li.replaceAll("\n");

	        String reg_html = "<[^>]+>";
	        Pattern pattern = Pattern.compile(reg_html, Pattern.CASE_INSENSITIVE);
	        Matcher m_html = pattern.matcher(htmlText);
	        htmlText = m_html.replaceAll("");

	        String reg_html_space = "(\\&nbsp;)+";
	        Pattern pattern_1 = Pattern.compile(reg_html_space, Pattern.CASE_INSENSITIVE);
	        Matcher m_space = pattern_1.matcher(htmlText);
	        htmlText = m_space.replaceAll(" ");

	        // Runs after the nbsp step, so a run of nbsp becomes one space instead of being
	        // removed.
	        String reg_html_other = "\\&[^;]+;";
	        Pattern pattern_2 = Pattern.compile(reg_html_other, Pattern.CASE_INSENSITIVE);
	        Matcher m_other = pattern_2.matcher(htmlText);
	        htmlText = m_other.replaceAll("");
	    } catch (Exception e) {
	        System.err.println("Html2Text: " + e.getMessage());
	    }

	    return htmlText;
	}
	
	/**
	 * Looks only at the first 1024 bytes and takes the text after the first "charset=" up to the
	 * next double quote, which must fall within the following 10 characters; for example
	 * charset=utf-8" gives utf-8. Returns an empty string when it can't be read or none is named,
	 * and such a file then reads as empty.
	 */
	public final String readCharset() {
		String encoding = "";
		try {
			stream = new FileInputStream(this.file);
	        int length = stream.available();
	        byte[] encode = new byte[(1024 <= length) ? 1024 : length];
	        stream.read(encode);
	        stream.close();
	        String s = new String(encode);
	        
	        Log.v("txtlog", "frontStr = " + s);
	       
	        int begin = s.indexOf("charset=");
	        String sub = s.substring(begin + "charset=".length(), begin + "charset=".length() + 10); 
	        encoding = sub.substring(0, sub.indexOf("\""));
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		}
		return encoding;
	}

	/**
	 * Decodes nextPosOffset bytes starting at byte currPos, with nextPosOffset first capped at the
	 * bytes left in the file from currPos, then strips markup.
	 */
	public final String loadPage(int currPos, int nextPosOffset) {
		String charContent = "";
		try {
	         stream = new FileInputStream(file);
	        int length = stream.available();
	        if(currPos + nextPosOffset > length){
	        		nextPosOffset = Math.max(0, length - currPos);
	        }
	        byte[] read = new byte[nextPosOffset];
	        stream.skip(currPos);
	        stream.read(read);
	        stream.close();
	        charContent = new String(read,charset);
	        charContent =stripHtml(charContent);
	        // Publishes the window start and end, and whether it reaches the end of the file, in
	        // shared ReaderConfig fields, which other code reads as the current read position.
	        ReaderConfig.lineSpacing = currPos;
	        ReaderConfig.colorCount = currPos + nextPosOffset;
	        ReaderConfig.reachedEnd = currPos + nextPosOffset >= length;
		} catch (Exception io) {
			io.printStackTrace();
		}
        return charContent;
	}
	
}
