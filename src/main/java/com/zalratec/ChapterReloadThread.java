/*
 * Runs on its own thread to make sure the chapter the source reports as its tail is cached in a
 * per-index folder. It sets the shared ReaderSettings.reloadDone flag once that file is found or
 * freshly written. The flag is cleared at the start of every run, so other code can poll it to
 * learn whether the background load finished.
 */
package com.zalratec;

import android.util.Log;

import com.net.BookSaver;
import com.zalneren.FileStorage;

public final class ChapterReloadThread extends Thread {
	private BookSaver source;
	private int chapterIndex;
	private int chapterId;
	private boolean pending;
	private static String cachePrefix = "bookshelf/reLoadChp";

	public ChapterReloadThread(BookSaver source, int chapterIndex) {
		pending = true;
		chapterId = -1;
		this.source = source;
		this.chapterIndex = chapterIndex;
	}

	public final String cachePath() {
		return cachePrefix + "/" + chapterIndex;
	}

	@Override
	public final void run() {
		Log.e("test", "reload down..begin");
		ReaderSettings.reloadDone = false;
		chapterId = source.queryTailChapterId();
		// When the file for this chapter already exists, the download is skipped.
		if (FileStorage.getOrCreateFile(String.valueOf(chapterId), cachePath()).exists()){
			ReaderSettings.reloadDone = true;
		}

		else {
			byte[] byteChp = BookSaver.preloadChapterBytes(chapterId);
			// After a null download, reloadDone stays false and pending stays true.
			if ( byteChp == null) {
				Log.e("test", "byteChp = " + byteChp);
			} else {
				FileStorage.writeBytesRange(String.valueOf(chapterId),
						cachePath(), byteChp, byteChp.length, false);
				Log.e("test", "reload down .. over");
				ReaderSettings.reloadDone = true;
				pending = false;
			}
		}
	}
}
