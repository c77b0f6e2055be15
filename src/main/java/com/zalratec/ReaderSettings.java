package com.zalratec;

import android.graphics.Rect;

import com.lantarel.R;

/**
 * Reader settings shared by the reading screen, its pages and the shelf, with the keys under
 * which they are stored.
 */
public final class ReaderSettings {
	public static final String PREFS_NAME = "readerSettings";
	public static final String FONT_SIZE_KEY = "fontSize";
	public static final String FONT_SIZE_MINI_KEY = "fontSizeMini";
	public static final String BRIGHTNESS_KEY = "brightness";
	public static final String EXTRA_SETTING_KEY = "extraSetting";
	public static final String AUTO_SET_KEY = "autoSet";
	public static final String COLOR_PLAN_KEY = "colorPlan";
	public static final String SCREEN_DIRECTION_KEY = "screenDirection";

	/** Area of the page text. */
	public static Rect textRect = new Rect();
	/** Page text size, its size before the last change, and the font popup's preview size. */
	public static int wordSize = 20;
	public static int lastWordSize = 20;
	public static int previewWordSize = 20;
	/** Size of the page header text. */
	public static int wordSizeMini = 14;

	/** Colours of the current plan as ARGB; backColorPlan -1 draws the background image. */
	public static long backColorPlan = 0xFFFFFFFFL;
	public static long textColorPlan = 0xFF000000L;
	public static long dividerColor = 0xFFCCCCCCL;
	public static String backResColorPlan = "plan1";
	public static int[] backgroundImages = { R.drawable.plan1, R.drawable.plan2, R.drawable.plan3,
			R.drawable.plan4, R.drawable.plan5, R.drawable.plan6, R.drawable.plan7, R.drawable.plan8 };

	/** Alternate lines are drawn on a stripe. */
	public static boolean verticalMode;
	/** Index into TimeOptions of the auto page turn interval, and its value before the dialog. */
	public static int autoSetIdx = 2;
	public static int autoSetIdxBackup = 2;
	public static boolean autoPlayEnabled;
	/** The book is not bookmarked on leaving the reader. */
	public static boolean notBookmark;

	/** Advanced settings: read chapters online one after another, preload the next chapter, list
	 * chapters not yet downloaded, sync automatically. */
	public static boolean continuousRead = true;
	public static boolean preReading = true;
	public static boolean seamless;
	public static boolean autoSync = true;
	/** The next chapter has been preloaded into the reload cache. */
	public static boolean reloadDone;

	public static String[] colorPlans = { "\u767d\u5929", "\u7f8a\u76ae\u7eb8", "\u62a4\u773c", "\u591c\u95f4",
			"\u6de1\u84dd", "\u7c89\u7ea2", "\u7070\u8272", "\u58a8\u7eff" };
	public static String[] basicMenuLabels = { "\u5b57\u4f53\u5927\u5c0f", "\u5c4f\u5e55\u4eae\u5ea6",
			"\u81ea\u52a8\u7ffb\u9875", "\u8df3\u8f6c", "\u53d1\u8868\u8bc4\u8bba", "",
			"\u9694\u884c\u53d8\u8272", "\u5173\u95ed\u9605\u8bfb" };
	public static String[] moreMenuLabels = { "\u6a2a\u7ad6\u5c4f", "\u7ffb\u9875\u95f4\u9694",
			"\u7ae0\u8282\u62a5\u9519", "\u5e2e\u52a9", "", "", "", "\u9000\u51fa" };
	public static String[] tips = { "\u70b9\u51fb\u5c4f\u5e55\u4e2d\u592e\u53ef\u6253\u5f00\u83dc\u5355",
			"\u5de6\u53f3\u6ed1\u52a8\u53ef\u4ee5\u7ffb\u9875",
			"\u5728\u83dc\u5355\u4e2d\u53ef\u8c03\u8282\u5b57\u4f53\u5927\u5c0f\u548c\u4eae\u5ea6",
			"\u9000\u51fa\u65f6\u4f1a\u81ea\u52a8\u4fdd\u5b58\u4e66\u7b7e" };
}
