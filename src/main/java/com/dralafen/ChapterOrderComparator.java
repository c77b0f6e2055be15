/*
 * Orders the maps in ChapterList.chapterOrders by their "key_bookIdx" Integer, ascending. Equal
 * values return 1 in both directions, never 0, and a missing key throws NullPointerException on
 * unboxing.
 */
package com.dralafen;

import java.util.Comparator;
import java.util.HashMap;

final class ChapterOrderComparator implements Comparator {
    private ChapterList chapterList;
    ChapterOrderComparator(ChapterList cl) {
        chapterList = cl;
    }
    public final int compare(Object obj1 , Object obj2) {
        HashMap hashMap1 = (HashMap)obj1;
        HashMap hashMap2 = (HashMap)obj2;
        int order1 = (Integer)hashMap1.get("key_bookIdx");
        int order2 = (Integer)hashMap2.get("key_bookIdx");
        if(order1 < order2)
            return -1;
        else
            return 1;
    }
}
