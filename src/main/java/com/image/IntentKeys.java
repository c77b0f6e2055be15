package com.image;

/**
 * Sender and receiver must agree on the string values, not on the field names. Keep each value
 * exactly as written, for example "chpaterFromActivity".
 */
public final class IntentKeys {
	// Specify access to sd card file name key
	public static String sdcardFileKey = "sdcardFile";

	//Incoming collections book's name key
	public static String collectBookNameKey = "collectBookName";

	//传入章节列表书名key
	public static String chapterBookNameKey = "chapterBookName";

	//传入章节列表书的索引key
	public static String chapterBookIndexKey = "chapterBookIndex";

	//传入章节列表是从哪个Activity过去的key
	public static String chapterFromActivityKey = "chpaterFromActivity";

	//传入章节阅读时的书签key
	public static String bookMarkKey = "bookMark";

	public static String titleIsVisibleKey = "titleIsVisble";

	public static String gotoClassKey = "gotoClass";

	//取当前 book_id;
	public static String bookIdKey = "book_id";

	// 跳转到那个小说的某一章
	public static String chapterIdKey = "chapterId";

	// 需要的 跳到极细标签书中 特殊的标记
	public static String smallChapterKey = "small_chapter";

	//求赞页面，判断哪个选项卡显示
	public static String tabNumKey = "tabnum";

	//判断求赞委托计算按钮的key
	public static String keyDataKey = "keydata";

	//留言对话框中需要传过去的 留言类型
	public static String typeKey = "type";

	//获取评论数的标记
	public static String numKey = "num";

	//小说分类ID
	public static String classIdKey = "classid";

	//分类任务
	public static String classifyKey = "classfiy";

	//书名
	public static String bookNameKey = "bookname";

	//评论数
	public static String commentNumKey = "commnetnum";

	//小宠物图片ID
	public static String petIdKey = "petid";

	//会员数
	public static String memberNumKey = "mbernum";

	/**
	 * "bookId" and "book_id" are separate keys. An extra stored under one is not found under the
	 * other.
	 */
	public static String bookIdAltKey = "bookId";

	public static String taskArrayKey = "task_array";
}
