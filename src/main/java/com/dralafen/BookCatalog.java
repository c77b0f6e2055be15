/*
 * Holds one catalog's id, name, url, cover, summary and total, plus a public raw list of chapters.
 * The id is set only through the constructor, so the no-arg form leaves it 0. clone makes a
 * shallow Object.clone copy, so the copy and the source share the same chapters list and strings.
 */
package com.dralafen;

import java.io.Serializable;
import java.util.ArrayList;

public final class BookCatalog implements Serializable, Cloneable {
    public ArrayList chapters = new ArrayList();

    private String cover;
    private String name;
    private String url;

    private int catalogId;
    private int total;
    private String summary;

    public BookCatalog(){}

    public BookCatalog(int id) {
        catalogId = id;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setTotal(int nTotal) {
        total = nTotal;
    }

    public void setName(String s) {
        name = s;
    }

    public String getName() {
        return name;
    }

    public void setUrl(String s) {
        url = s;
    }

    public String getUrl() {
        return url;
    }

    public void setCover(String s) {
        cover = s;
    }

    public String getCover() {
        return cover;
    }

    public void setSummary(String s) {
        summary = s;
    }

    public int getTotal() {
        return total;
    }

    public String getSummary() {
        return summary;
    }

    public BookCatalog clone()
    {
        BookCatalog cat = null;
        try {
            // Object.clone copies fields only, and the method returns null if
            // CloneNotSupportedException is caught.
            cat = (BookCatalog)super.clone();
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cat;
    }
}
