package com.lantarel.shelf;

import android.os.Bundle;
import android.os.Message;

import com.dralafen.ChapterFile;

import java.io.File;

/**
 * Runs on a worker thread: it saves chapter offsets and resets the book's ekdType to 0, then hands
 * opening to refreshHandler as what 5 with type 0.
 */
final class BookImportTask implements Runnable {
	private final File bookFile;
	private final String bookId;
	private ShelfFrontPage page;
	
	BookImportTask(ShelfFrontPage page, File bookFile, String bookId) {
		this.page = page;
		this.bookFile = bookFile;
		this.bookId = bookId;
	}

	@Override
	public final void run() {
		ChapterFile.saveOffsetsToDb(bookFile, bookId, page.context);
		page.collectStore.resetEkdType(bookId);
		Message message = new Message();
		message.what = 5;
		Bundle data = new Bundle();
		data.putInt("ekdType", 0);
		data.putString("bookId", bookId);
		data.putSerializable("bookFile", bookFile);
		message.setData(data);
		page.refreshHandler.sendMessage(message);
	}
}
