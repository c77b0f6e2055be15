/*
 * Keeps chapters in two parallel lists: the ChapterInfo objects and, per chapter, a HashMap
 * holding its order under "key_bookIdx". sortOrders sorts only the order maps, ascending, leaving
 * the chapters list in insertion order.
 */
package com.dralafen;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class ChapterList implements Serializable {
    private ArrayList chapters = new ArrayList();
    private ArrayList chapterOrders = new ArrayList();

    public ChapterInfo getChapter(int index) {
        return (ChapterInfo)this.chapters.get(index);
    }

    /**
     * Both lists become null, so any later add, get or sort throws NullPointerException until the
     * setters supply new lists.
     */
    public void clear() {
        if(this.chapters != null) {
            this.chapters.clear();
            this.chapters = null;
        }
        this.chapterOrders = null;
    }

    public void addChapter(ChapterInfo info) {
        chapters.add(info);
    }

    public void setChapters(ArrayList chapters) {
        this.chapters = chapters;
    }

    public ArrayList getChapters() {
        return this.chapters;
    }

    public void addOrder(int orderIdx) {
        // Boxes orderIdx as an Integer, which ChapterOrderComparator unboxes.
        HashMap hashMap = new HashMap();
        hashMap.put("key_bookIdx", orderIdx);
        chapterOrders.add(hashMap);
    }

    public void setChapterOrders(ArrayList chapterOrders) {
        this.chapterOrders = chapterOrders;
    }

    public ArrayList getChapterOrders() {
        return this.chapterOrders;
    }

    public void sortOrders() {
        ChapterOrderComparator comparator = new ChapterOrderComparator(this);
        Collections.sort(chapterOrders, comparator);
    }
}
