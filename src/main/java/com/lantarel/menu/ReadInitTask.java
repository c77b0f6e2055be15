/*
 * Loader task: reads the continuous-reading preference into ReaderSettings, opens the book for
 * onlineChapId into activity.book, then sends message 0 so ActivityHandler can build the reader
 * view.
 */
package com.lantarel.menu;

import android.os.Message;
import android.util.Log;

import com.lantarel.advancedSettings.AdvancedSettings;
import com.zalratec.ReaderSettings;

final class ReadInitTask implements Runnable {
	
	private MenuDemoActivity activity;
	
	
	ReadInitTask(MenuDemoActivity activity){
		this.activity = activity;
	}
	
	public final void run() {
		
		Log.e("liang","getRead run..");
		
		ReaderSettings.continuousRead = AdvancedSettings.isContinuousReading(activity);
		
		activity.book = activity.openReader(activity.onlineChapId);
		
		Message msg = new Message();
		msg.what = 0;
		activity.messageHandler.sendMessage(msg);
	}
	
}
