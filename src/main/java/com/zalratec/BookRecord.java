/*
 * Carries one book's id, name, cover path and chapter count together with reading position values
 * and display settings, all as plain mutable fields set and read through accessors. It implements
 * Serializable so the record can be written and read as one object; since no serialVersionUID is
 * declared, the runtime derives one from the class shape, and changing the fields can make records
 * serialized earlier unreadable.
 */
package com.zalratec;

import java.io.Serializable;

/**
 * 书籍的本地阅读记录
 */
public final class BookRecord implements Serializable {

	private int bookId;
	private int readMode;
	private int brightness;
	private int theme;
	/**
	 * The only fractional value; it is stored as given, with no range check.
	 */
	private double progress;
	private int lastChapter;
	private int offset;
	private int pageCount;
	private int fontSize;
	private int lineSpacing;
	private String bookName;
	private String coverPath;
	/**
	 * Defaults to 0 until setChapterCount runs, like every other int field here.
	 */
	private int chapterCount;

	public final int getChapterCount() {
		return chapterCount;
	}

	public final void setProgress(double progress) {
		this.progress = progress;
	}

	public final void setChapterCount(int chapterCount) {
		this.chapterCount = chapterCount;
	}

	public final void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public final int getLastChapter() {
		return lastChapter;
	}

	public final void setLastChapter(int lastChapter) {
		this.lastChapter = lastChapter;
	}

	public final void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public final int getOffset() {
		return offset;
	}

	public final void setOffset(int offset) {
		this.offset = offset;
	}

	public final int getFontSize() {
		return fontSize;
	}

	public final void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public final int getLineSpacing() {
		return lineSpacing;
	}

	public final void setLineSpacing(int lineSpacing) {
		this.lineSpacing = lineSpacing;
	}

	public final int getBookId() {
		return bookId;
	}

	public final void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public final String getBookName() {
		return bookName;
	}

	public final void setReadMode(int readMode) {
		this.readMode = readMode;
	}

	public final int getReadMode() {
		return readMode;
	}

	public final void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public final int getBrightness() {
		return brightness;
	}

	public final void setTheme(int theme) {
		this.theme = theme;
	}

	public final int getTheme() {
		return theme;
	}

	public final void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public final String getCoverPath() {
		return coverPath;
	}

	public final double getProgress() {
		return progress;
	}

	public final int getPageCount() {
		return pageCount;
	}
}
