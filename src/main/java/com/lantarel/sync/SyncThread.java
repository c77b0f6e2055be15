/*
 * Runs one sync pass on its own thread: it writes the sync XML file, stops if that fails, then
 * uploads with the cookie and hands the returned actions to the shelf page.
 */
package com.lantarel.sync;

import android.content.Context;

import com.lantarel.shelf.ShelfFramePage;

import java.util.ArrayList;

/**
 * 同步线程
 */
public final class SyncThread extends Thread{
	
	private Context context;
	private String cookie;
	
	public SyncThread(Context context, String cookie){
		this.context = context;
		this.cookie = cookie;
	}

	public final void run(){
		
		// 生成同步xml文件
		if (!SyncXmlWriter.writeSyncFile(context)) {
			return;
		}
		
		try {
			
			// 上传服务器
			ArrayList<SyncAction> result = SyncUploader.uploadSync(context, cookie);
			ShelfFramePage.instance.saveSyncedBooks(result);
			
		} catch (Exception e) {
			// Upload or save failures are only printed, and the thread then ends.
			e.printStackTrace();
		}
	}
}
