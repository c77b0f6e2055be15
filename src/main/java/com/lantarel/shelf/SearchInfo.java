package com.lantarel.shelf;

import java.io.Serializable;

/**
 * A search of the local collection: the keyword (kept as author), the condition index (0 book
 * name, 1 author) and the page it was started from ("frontPage" or "collectPage").
 */
public final class SearchInfo implements Serializable {
	private String author;
	private int index;
	private String searchIntent;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getSearchIntent() {
		return searchIntent;
	}

	public void setSearchIntent(String searchIntent) {
		this.searchIntent = searchIntent;
	}
}
