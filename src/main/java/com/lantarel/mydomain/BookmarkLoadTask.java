/*
 * Runs off the main thread. It loads details for the activity's category from a network XML feed
 * into a new BookInfoHandler, then posts message 0 to the activity's handler when the first
 * keyword is non-null.
 */
package com.lantarel.mydomain;

import android.os.Message;

import com.norvilor.AppUtils;
import com.norvilor.BookInfoHandler;
import com.norvilor.NetworkXmlLoader;

final class BookmarkLoadTask implements Runnable {
	private MailDialogActivity activity;
	BookmarkLoadTask(MailDialogActivity activity)
	{
		this.activity = activity;
		
	}
	public final void run() {
		// A new handler is created on every run, so keywords from an earlier load are not mixed
		// into this one.
		activity.mailDetail = new BookInfoHandler();

		String bookUrl = AppUtils.bookInfoUrl+activity.category;
		//读入网络XML文件
		new NetworkXmlLoader(bookUrl,activity.mailDetail,"BookmainURI",activity);
		if(activity.mailDetail.getKeyWords().get(0) != null) {
			Message msg  = new Message();
			msg.what = 0;
			activity.handler.sendMessage(msg);
		}
	}
}
