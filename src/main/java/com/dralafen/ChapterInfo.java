/*
 * Holds one chapter's metadata as the .ekd readers build it, with chapterId set to the byte
 * position of the chapter's record in the file and chapterOrder set to the index read from the
 * record. Flags can be set and read either as booleans or as the strings "true" and "false".
 */
package com.dralafen;

import java.io.Serializable;

public final class ChapterInfo implements Serializable {
    private int reactLen;
    private int index;
    private boolean isMoney;
    private boolean isContent;
    private int updateTime;
    private String chapterName;
    /**
     * Set by EkdInfoReader and ChapterFile.saveOffsetsToDb to the record's byte offset in the .ekd
     * file, not to the id field read from the record.
     */
    private int chapterId;
    private byte zipMode;
    private byte encryptMode;
    private int chapterOrder;

    /**
     * The list given at construction; EkdInfoReader passes the list the chapter is added to,
     * saveOffsetsToDb a fresh list per record.
     */
    private ChapterList chapterList;
    public ChapterInfo(ChapterList cl) {
        chapterList = cl;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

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

    /**
     * Only exactly "true" or "false" changes the flag; any other text leaves it as it was, and
     * null throws NullPointerException.
     */
    public void setContentFlag(String flag) {
        if(flag.equals("true"))
            isContent = true;
        else if(flag.equals("false"))
            isContent = false;
    }

    public void setContent(boolean flag) {
        isContent = flag;
    }

    /**
     * Always returns "true" or "false", never the empty default, so the result goes back through
     * setContentFlag unchanged.
     */
    public String getContentFlag() {
        String flag = "";
        if(isContent)
            flag = "true";
        else
            flag = "false";
        return flag;
    }

    public boolean isContent() {
        return isContent;
    }

    public void setMoneyFlag(String flag) {
        if(flag.equals("true"))
            isMoney = true;
        else if(flag.equals("false"))
            isMoney = false;
    }

    public void setMoney(boolean flag) {
        isMoney = flag;
    }

    public String getMoneyFlag() {
        String flag = "";
        if(isMoney)
            flag = "true";
        else
            flag = "false";
        return flag;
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

    public void setChapterId(int id) {
        chapterId = id;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setZipMode(byte zipMode) {
        this.zipMode = zipMode;
    }

    public byte getZipMode() {
        return zipMode;
    }

    public void setEncryptMode(byte encryptMode) {
        this.encryptMode = encryptMode;
    }

    public byte getEncryptMode() {
        return encryptMode;
    }
}
