package com.lantarel.shelf;

import java.io.Serializable;

/**
 * Serializable holder of a title, an author and an index. setAuthor stores its keyWord argument as
 * the author.
 */
public final class ShelfItem implements Serializable {

    private String title;
    private String author;

    private int index;

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }
    /**
     * @param index the index to set
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the keyWord
     */
    public String getAuthor() {
        return author;
    }

    /**
     * @param keyWord the keyWord to set
     */
    public void setAuthor(String keyWord) {
        this.author = keyWord;
    }

    /**
     * @return the index
     */
    public int getIndex() {
        return index;
    }

}
