/*
 * Holds shared string keys and small integer values as static fields. The public ones are not
 * final, so code anywhere can reassign them and every later reader sees the new value.
 */
package com.norvilor;

/**
 * All members are static, so instances carry no state.
 */
public final class ExtraKeys {
    /**
     * bookid
     */
    public static String bookIdKey = "bookid";

    /**
     * chapterid
     */
    public static String chapterIdKey = "chapterid";

    /**
     * booknotes
     */
    public static String bookNotesKey = "booknotes";

    /**
     * timeseconds
     */
    public static String timeSecondsKey = "timeseconds";

    /**
     * chaptername
     */
    public static String chapterNameKey = "chaptername";

    /**
     * flag
     */
    public static String flagKey = "flag";

    /**
     * 0
     */
    public static int zeroValue = 0;

    /**
     * 1
     */
    public static int oneValue = 1;

    /**
     * 2
     */
    private static int twoValue = 2;

    /**
     * 3
     */
    private static int threeValue = 3;

    /**
     * -1
     */
    private static int minusOneValue = -1;

    /**
     * 1
     */
    private static int defaultOne = 1;

}
