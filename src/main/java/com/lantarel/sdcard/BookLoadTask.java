package com.lantarel.sdcard;

import android.os.Bundle;
import android.os.Message;

import com.dralafen.BookInfo;
import com.dralafen.ChapterFile;
import com.db.BookDao;
import com.db.ChapterDb;
import com.valratra.reader.EkdFileReader;
import com.zalneren.FileStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Imports an ekd book off the UI thread, makes sure its book row, its copy in ekoudai/collect and
 * its chapter table exist, then posts to BookLoadedHandler.
 */
final class BookLoadTask implements Runnable{
	
	private SdcardMain activity;
	private final File file;
	private final String filename ;
		
	BookLoadTask(SdcardMain sd,File file,String name) {
		this.activity = sd; 
		this.file = file;
		this.filename = name;
	}
	public final void run() {
		File file = this.file;
		BookInfo bookInfo = EkdFileReader.loadEkd(file);
		//book table
		BookDao bDao = new BookDao(activity,true);
		bookInfo.setPageTotal(0);
	 	int bookId = bookInfo.getId();
	 	// Inserts only when the id is absent, so reopening a book adds no duplicate row.
	 	if (!bDao.existsById(bookId+"")) {
			bDao.insertBook(bookInfo);
		}
	 	// the shelf opens a collected book from ekoudai/collect, as it opens the bundled one
	 	File collected = FileStorage.getFileInDir(bookId + ".ekd", "ekoudai/collect");
	 	try {
	 		if (!collected.exists()) {
	 			collected = new FileScanner().saveFile("ekoudai" + File.separator + "collect",
	 					bookId + ".ekd", new FileInputStream(file));
	 		}
	 	} catch (IOException e) {
	 		e.printStackTrace();
	 	}
	 	ChapterDb cDb = new ChapterDb(activity.context,bookId);
		// Chapter offsets are written only once per book id.
		if(!cDb.tableExists()){
			ChapterFile.saveOffsetsToDb(file, bookId+"", activity);
		}				
	 	
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("filename", (collected != null ? collected : file).getAbsolutePath());
		bundle.putInt("bookId",bookId);
		msg.setData(bundle);
		// what = 0 is the only case BookLoadedHandler handles.
		msg.what=0;	 	
		activity.handler.sendMessage(msg);
	}
}
