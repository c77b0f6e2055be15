/*
 * Holds the fields of one chapter record header as ChapterFile.readChapterInfo reads them and
 * rebuildWithChapters writes them back, so the fields match that header's layout one for one. The
 * rebuild changes only the content flag, through setContent(false), before writing the header out
 * again.
 */
package com.dralafen;

import java.io.Serializable;

public final class ChapterHeader implements Serializable {
    /**
     * First int of the header, read before the index.
     */
    private int reactLen;
    private int index;
    private boolean isMoney;
    private boolean isContent;
    private int updateTime;
    private String chapterName;
    private byte zipMode;
    private byte encryptMode;
    /**
     * Read after the name and before the two mode bytes.
     */
    private int chapterId;

    public void setReactLen(int reactLen) {
        this.reactLen = reactLen;
    }

    public int getReactLen() {
        return reactLen;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setContent(boolean flag) {
        isContent = flag;
    }

    public boolean isContent() {
        return isContent;
    }

    public void setMoney(boolean flag) {
        isMoney = flag;
    }

    public boolean isMoney() {
        return isMoney;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public int getUpdateTime() {
        return this.updateTime;
    }

    public void setChapterName(String name) {
        chapterName = name;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setZipMode(byte mode) {
        zipMode = mode;
    }

    public byte getZipMode() {
        return zipMode;
    }

    public void setEncryptMode(byte mode) {
        encryptMode = mode;
    }

    public byte getEncryptMode() {
        return encryptMode;
    }

    public void setChapterId(int id) {
        chapterId = id;
    }

    public int getChapterId() {
        return this.chapterId;
    }
}
