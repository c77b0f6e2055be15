/*
 * Holds one row of the sync table: a book id, an action type and time, and for bookmark rows a
 * volume, chapter, offset, chapter name and a double flag. The position can be packed into or read
 * from a chapterKey string of the form volume,chapter,offset. The public eight-argument
 * constructor chains through the private one into the three-argument one. That chaining sets id,
 * type and time before the position fields.
 */
package com.lantarel.sync;

/**
 * 同步类，同步表中每一条记录都是一个此类对象
 */
public final class SyncAction {
	
	// 书籍id
	private int bookId;
	// 事件操作类型
	private int actionType;
	// 操作类型发生时间
	private String actionTime = "";
	// 章节名称
	private String chapterName = "";
	// 书籍名称
	private String bookName;

	// 书签位置
	private int volume; // 卷。
	private int chapter; // 章。
	private int offset; // 偏移
	private double flag;

	// 格式为volume,chapter,offset
	private String chapterKey;

	public SyncAction(){
		
	}
	
	/**
	 * Splits on the first and last commas, so "2,15,340" gives volume 2, chapter 15, offset 340. A
	 * key without two commas makes substring throw, and extra commas make the middle parse fail.
	 */
	public void parseChapterKey(String chapterKey) {
		int indexOf1 = chapterKey.indexOf(",");
		int lastIndexOf1 = chapterKey.lastIndexOf(",");
		volume = new Integer(chapterKey.substring(0, indexOf1));
		chapter = new Integer(chapterKey.substring(indexOf1 + 1, lastIndexOf1));
		// offset is parsed as an Integer, like volume and chapter.
		offset = new Integer(chapterKey.substring(lastIndexOf1 + 1));
	}

	/**
	 * Must be called before getChapterKey after the position changes, because the key is not
	 * rebuilt on its own; volume 2, chapter 15, offset 340 yields "2,15,340".
	 */
	public void buildChapterKey() {
		chapterKey = this.volume + "," + this.chapter + "," + this.offset;
	}

	// 同步书签数据
	public SyncAction(int bookId, int volume, int chapter, int offset,
			String chapterName, double flag, int actionType, String actionTime) {
		this(bookId, volume, flag, actionType, actionTime);
		this.chapter = chapter;
		this.offset = offset;
		// A null chapter name is stored as empty, so this constructor never leaves it null.
		this.chapterName = (chapterName == null ? "" : chapterName);
	}

	// 同步书签数据
	private SyncAction(int bookId, int volume, double flag, int actionType,
			String actionTime) {
		this(bookId, actionType, actionTime);
		this.volume = volume;
		this.flag = flag;
	}

	/**
	 * Used for rows with no bookmark: volume, chapter, offset and flag stay 0, chapterName stays
	 * empty, and bookName and chapterKey stay null.
	 */
	public SyncAction(int bookId, int actionType, String actionTime) {
		this.bookId = bookId;
		this.actionType = actionType;
		this.actionTime = actionTime;
	}

	// 获取或设置chapterName
	public final String getChapterName() {
		return chapterName;
	}

	public final void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	// 获取或设置bookId
	public final int getBookId() {
		return bookId;
	}

	public final void setBookId(int bookId) {
		this.bookId = bookId;
	}

	// 获取或设置actionType
	public final int getActionType() {
		return actionType;
	}

	public final void setActionType(int actionType) {
		this.actionType = actionType;
	}

	// 获取或设置actionTime
	public final String getActionTime() {
		return actionTime;
	}

	public final void setActionTime(String actionTime) {
		this.actionTime = actionTime;
	}

	// 获取或设置bookName
	public final String getBookName() {
		return bookName;
	}

	public final void setBookName(String book) {
		this.bookName = book;
	}

	// 获取volume
	public final int getVolume() {
		return volume;
	}

	// 获取chapter
	public final int getChapter() {
		return chapter;
	}

	// 获取offset
	public final int getOffset() {
		return offset;
	}

	// 获取或设置flag
	public final double getFlag() {
		return flag;
	}

	public final void setFlag(double flag) {
		this.flag = flag;
	}

	public final String getChapterKey() {
		return chapterKey;
	}

	public final void setChapterKey(String chapterKey) {
		this.chapterKey = chapterKey;
	}

}
