package com.image;

import android.graphics.Paint;
import android.os.Environment;

import java.io.File;

/**
 * Shared reader state. Every field is static, so a change made by any caller is seen by all
 * others.
 */
public final class ReaderConfig {
	public static int colorCount = 0;

	public static int lineSpacing;

	public static int fontSize;

	public static int marginLeft;

	public static int marginTop;

	public static float textWidth = 0.0f;

	public static int pageTotal = 0;

	public static int pageIndex = 0;

	// Number of line breaks met by the last text wrap
	public static int lineCount = 0;

	public static float scaleFactor = 0.00f;

	private static String sdcardPath = Environment
			.getExternalStorageDirectory() + File.separator;

	public static int chapterIndex = 0;

	public static int chapterOffset = 0;

	// The text window read last reaches the end of the file
	public static boolean reachedEnd = false;

	// Text window kept while a jump to a percentage is previewed
	public static int savedStartOffset = 0;

	public static int savedEndOffset = 0;

	private static int autoPageFlag = 0;

	public static boolean isChapterFromActivity = false;

	public static Paint textPaint = new Paint();

	public static Paint borderPaint = new Paint();

	/**
	 * After a '\r' or '\n', the wrap methods start the next row with this character, so rows after
	 * a break begin with it.
	 */
	public static char newlineChar = '\n';

	public static String fileValidateKey = "fileValidate";

	public static final String[] bookMenuItems = {"开始阅读", "章节列表", "访问书页",
			"清除书签", "删除本书"};

	public static final String[] collectMenuItems = {"开始阅读", "加入收藏", "访问书页", "清除本条记录"};

	private static String[] shortMenuItems = {"开始阅读", "清除本条记录"};

}
