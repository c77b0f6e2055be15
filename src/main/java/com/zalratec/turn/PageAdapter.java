/*
 * Keeps the book's pages, each a String array of text lines, in one linked list along with reading
 * state. It turns a page index into a full-screen PageView that shares that same list. Loading
 * either appends pages or inserts them at the front, and updates the current index.
 */
package com.zalratec.turn;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedList;
import java.util.List;

public final class PageAdapter {

	private Context context;
	private Rect bounds;
	/**
	 * Raw list whose elements are cast to String[] on every read, so it must hold only String
	 * arrays.
	 */
	private LinkedList pages;
	private int position;
	private int lastIndex;
	private int currentIndex;
	private int backgroundIndex;
	private int mode;
	private int turnDirection;
	private int titleIndex;
	
	public PageAdapter(Context context, Rect bounds, int type) {

		pages = new LinkedList<String[]>();

		this.context = context;
		this.bounds = bounds;
		mode = type;
	}

	public final int getPosition() {
		return position;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Appends rather than replaces, so clearPages must come first to start fresh; position and
	 * lastIndex go back to zero.
	 */
	public final void loadPages(List srcList, int curIdx) {
		pages.addAll(srcList);
		currentIndex = curIdx;
		position = 0;
		lastIndex = 0;
	}

	public final void loadPagesAt(List srcList, int pos, int curIdx) {
		// Passes pos as loadPages' curIdx, so currentIndex becomes pos, then curIdx overwrites the
		// zeroed position.
		loadPages(srcList, pos);
		position = curIdx;
	}

	public final int getTurnDirection() {
		return turnDirection;
	}

	public final void setTurnDirection(int turnDirection) {
		this.turnDirection = turnDirection;
	}

	public final void prependPages(List srcList, int curIdx) {
		
		// Walks the source backward and pushes each element to the front, so source order is kept:
		// prepending [a,b,c] to [d] gives [a,b,c,d].
		for (int i = 0; i < srcList.size();i++) {
			int n = srcList.size() - 1 - i;
	        pages.addFirst((String[]) srcList.get(n));
		}
		currentIndex = curIdx;
	}

	public final int getTitleIndex() {
		return titleIndex;
	}

	public final void setTitleIndex(int titleIndex) {
		this.titleIndex = titleIndex;
	}
	
	/**
	 * Afterwards pages is null, so any method reading the list throws NullPointerException.
	 */
	public final void release() {
		pages = null;
		context = null;
		bounds = null;
	}

	public final void setBackgroundIndex(int backgroundIndex) {
		this.backgroundIndex = backgroundIndex;
	}

	public final LinkedList getPages() {
		return pages;
	}

	public final void removePage(int index) {
		this.pages.remove(index);
	}

	public final int getCurrentIndex() {
		return currentIndex;
	}

	public final String[] getPage(int pageIndex) {
		return (String[]) this.pages.get(pageIndex);
	}

	public final int getPageCount() {
		return this.pages.size();
	}

	public final View getView(int pageIndex) {
		Log.v("update", "position = " + pageIndex + "; len = " + this.pages.size());
		PageView localBookContent = new PageView(this.context, this.pages,pageIndex, this.bounds, this.backgroundIndex,this.mode);

		// -1 is opaque white here, and -1 layout sizes mean MATCH_PARENT.
		localBookContent.setBackgroundColor(-1);
		localBookContent.setPadding(10, 10, 10, 10);
		localBookContent.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
		return localBookContent;
	}
	
	public final void clearPages() {
		pages.clear();
	}
}
