/*
 * Serializable holder for one book download job: the book, its source, and the range of chapter
 * records to fetch, given as a start index and a count. It also carries the temp file name and a
 * status code. Managedownload receives lists of these from an Intent, and DownloadTask reads them
 * to write chapters.
 */
package com.lantarel.download;

import java.io.Serializable;

public final class BookTask  implements Serializable{
	private String bookId;
	private String bookName;
	private String source;
	private int startRecord;//开始记录索引
	private int recordCount;// 记录总数
	private String tempName;
	/**
	 * TaskAdapter reads this as an index into Managedownload.statusMessages, and a value of 6 gets
	 * no text.
	 */
	private int status;
	public String getBookId() {
		return bookId;
	}


	public void setStartRecord(int s) {
		startRecord = s;
	}

	public void setBookId(String b) {
		bookId = b;
	}


	public int getStartRecord() {
		return startRecord;
	}


	public void setRecordCount(int r) {
		recordCount = r;
	}

	public void setSource(String s) {
		source = s;
	}



	public int getRecordCount() {
		return recordCount;
	}



	public void setStatus(int s) {
		status = s;
	}

	public void setBookName(String n) {
		bookName = n;
	}

	public String getSource() {
		return source;
	}

	public void setTempName(String n) {
		tempName = n;
	}
	public int getStatus() {
		return status;
	}

	public String getBookName() {
		return bookName;
	}

	public String getTempName() {
		return tempName;
	}
		
}
