/*
 * Looks up chapter ids for one book, asking the local ChapterDb first and turning to the BookSaver
 * source, or for the first ids to a downloaded catalog, when the database answers with
 * ResultCodes.errorOffline. The two cached checks read the source's chapterHistory and only ask
 * the database whether a neighbouring id is known. lastRequested lets queryLastStatus skip
 * repeated lookups for a chapter that already had no previous one; lastResult is only stored for
 * callers.
 */
package com.zalratec;

import android.app.Activity;
import android.content.Context;

import com.dralafen.BookCatalog;
import com.dralafen.BookDownloader;
import com.db.ChapterDb;
import com.net.BookSaver;
import com.net.ResultCodes;

import java.util.ArrayList;

public final class ChapterFetcher {
	private Context context;
	private int bookId;
	private BookSaver source;
	private int lastRequested;
	private int lastResult;

	public ChapterFetcher(Context context, int bookId, BookSaver source) {
		lastRequested = -1;
		lastResult = -1;
		this.context = context;
		this.bookId = bookId;
		this.source = source;
	}

	public final int getLastResult() {
		return lastResult;
	}

	public final ArrayList  fetchChapterIds(Activity activity,int bookId) {
		ArrayList <Integer> markers= new ArrayList <Integer>();
		ChapterDb chapterDb = new ChapterDb(activity,bookId);
		int chapterId = chapterDb.getFirstChapterId();
		// On a database miss both ids come from a downloaded catalog; a null catalog yields a null
		// list rather than an empty one.
		if (chapterId==ResultCodes.errorOffline)
		{
			BookDownloader bk=new BookDownloader();
			BookCatalog cata=bk.fetchBook(String.valueOf(bookId));
			if(cata==null)
			{
				markers=null;
			}
			else
			{
				// Cloned so the returned list is a separate list from the catalog's own.
				markers = (ArrayList<Integer>)cata.chapters.clone();
			}
		}
		else
		{
			markers.add(chapterId);
			int nextId = chapterDb.getNextChapterId(chapterId);
			if (nextId == ResultCodes.errorOffline) {
				nextId = source.queryNextChapterId(chapterId);
			}
			// The next id is dropped on a generic or timeout error, so the list can hold one id or
			// two.
			if (nextId != ResultCodes.errorGeneric
					&& nextId!=ResultCodes.errorTimeout)
				markers.add(nextId);
		}
		return markers;
	}

	public final void setLastResult(int lastResult) {
		this.lastResult = lastResult;
	}

	public final int getLastRequested() {
		return lastRequested;
	}

	public final int fetchState(Activity activity,int bookId) {
		ArrayList <Integer> markers= new ArrayList <Integer>();
		ChapterDb chapterDb = new ChapterDb(activity,bookId);
		int chapterId = chapterDb.getLastChapterId();
		if (chapterId == ResultCodes.errorOffline) {
			chapterId = source.fetchFinalChapterId(String.valueOf(bookId));
		}

		return chapterId;

	}

	public final void setLastRequested(int lastRequested) {
		this.lastRequested = lastRequested;
	}

	public final int queryChapterStatus(int currentChapterId) {
		int chapterId = new ChapterDb(context,bookId).getNextChapterId(currentChapterId);
		// A next id of 0 is handled like a database miss and also sent to the source.
		if(chapterId==ResultCodes.errorOffline||chapterId==0)
			chapterId = source.queryNextChapterId(currentChapterId);
		return chapterId;
	}

	public final boolean isLastChapterCached() {
		// Requires source.chapterHistory to be non-empty.
		int lastChapterId =  (Integer) source.chapterHistory.get(source.chapterHistory.size()-1);
		// True when the database already knows what follows the newest history entry.
		int chapterId = new ChapterDb(context,bookId).getNextChapterId(lastChapterId);
		return (chapterId != ResultCodes.errorOffline);
	}

	public final int queryLastStatus(int currentChapterId) {
		int status = -1;
		// Example: a call with 5 that gets -1 stores 5, so a second call with 5 returns -1 without
		// any lookup, while a call with 6 looks up again.
		if(lastRequested == -1 || lastRequested != currentChapterId){
			status = new ChapterDb(context,bookId).getPreChapterId(currentChapterId);
			if (status == ResultCodes.errorOffline) {
				status = source.queryFormerChapterId(currentChapterId);
			}
			if(status==-1){
				lastRequested = currentChapterId;
			}
		}

		return status;
	}
	
	public final boolean isFirstChapterCached() {
		int firstChapterId;
		// Reads the oldest history entry; an empty history makes get(0) throw.
		firstChapterId =  (Integer) source.chapterHistory.get(0);
		firstChapterId = new ChapterDb(context,bookId).getPreChapterId(firstChapterId);

		return (firstChapterId != ResultCodes.errorOffline);
	}

}
