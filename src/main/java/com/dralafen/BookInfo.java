/*
 * Holds one book's metadata and cover bytes; BookDownloader.saveBook gets it from
 * BookXmlParser.parseBookInfo, reads getBookPath as the cover address and stores the loaded image
 * through setImageData. Several accessors read and write fields other than their names give:
 * setPageCount stores into status, which getChapterCount returns; setPageTotal stores into
 * pageCount, which getPageCount returns; setStatus stores into version, which getVersion returns;
 * setChapterCount stores into chapterCount.
 */
package com.dralafen;

import java.io.Serializable;

public final class BookInfo implements Serializable {

    private int bookId;
    /**
     * Replaced whole by setImageData and returned as is by getImageData, so callers share this
     * array with the object.
     */
    private byte[] imageData;
    /**
     * title, description, category and publisher start as empty strings, while coverUrl, author
     * and bookPath start as null.
     */
    private String title = "";
    private String description = "";
    private int chapterCount;
    private String coverUrl;
    private String category = "";
    private int version;
    private String publisher = "";
    private int status;
    private int pageCount;
    private String author;
    private String bookPath;

    public int getId() {
        return bookId;
    }

    public void setId(int id) {
        this.bookId = id;
    }

    public String getCoverUrl() { return coverUrl; }

    public void setPageCount(int iCount) { status = iCount; }

    public void setCoverUrl(String url) { coverUrl = url; }

    public void setAuthor(String auth) {
        author = auth;
    }
    public String getAuthor() {
        return author;
    }

    public int getChapterCount() {
        return this.status;
    }

    public void setChapterCount(int cc) {
        chapterCount = cc;
    }

    public void setDescription(String descri) {
        description = descri;
    }

    public void setImageData(byte[] data) {
        if (imageData != null)
            imageData = null;
        imageData = data;
    }

    public byte[] getImageData() {
        return this.imageData;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageTotal(int pagetotal) { pageCount = pagetotal; }

    public void setPublisher(String publis) { publisher = publis; }

    public String getPublisher() {
        return publisher;
    }

    public int getVersion() { return version; }

    public void setStatus(int ver) {
        version = ver;
    }

    public void setTitle(String tl) { title = tl; }

    public String getTitle() { return title; }

    public String getBookPath() {
        return bookPath;
    }

    public void setBookPath(String path) {
        bookPath = path;
    }
}
