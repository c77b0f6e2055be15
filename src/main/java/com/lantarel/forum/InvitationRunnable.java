/*
 * Fetches a thread's content and one page of its replies on a worker thread, each into a fresh
 * parser object stored on the activity, with the ID intent extra as pid. The reply request uses
 * the activity's current pageOffset and pageStep. It then posts what=0 to loadHandler even after
 * an exception, so the receiver may see parsers that were only partly filled.
 */
package com.lantarel.forum;

import android.os.Message;
import android.util.Log;

import com.norvilor.AppUtils;
import com.norvilor.NetworkXmlLoader;
import com.norvilor.PostsXmlHandler;
import com.norvilor.PostsXmlHandler2;

/**
 * 加载帖子的内容数据(跟贴列表)Runnable.
 *
 */
final class InvitationRunnable implements Runnable{

	private ForumContentActivity activity;

	InvitationRunnable(ForumContentActivity activity){
		this.activity = activity;
	}

	public void run(){
		try{
			activity.forumPage = new PostsXmlHandler2();
			activity.replyPage = new PostsXmlHandler();
			String url = new StringBuilder(String.valueOf(AppUtils.postsByIdUrl)).append(
					"pid=").append(activity.getIntent().getStringExtra("ID")).toString();
			Log.d("aone3", url);
			new NetworkXmlLoader(url, activity.forumPage,
					"GetiInvitationURI", activity);
			// The reply page is fetched here too, off the UI thread; ContentLoadHandler reads it.
			new NetworkXmlLoader(AppUtils.replyByIdUrl + "pid=" + activity.getIntent().getStringExtra("ID")
					+ "&startrecord=" + activity.pageOffset + "&pagecount=" + activity.pageStep,
					activity.replyPage, "GetReplyURI", activity);
		}catch (Exception e){
			e.printStackTrace();
		}

		// This is sent outside the try, so the message goes out whether or not either request
		// threw.
		Message msg = new Message();
		msg.what = 0;
		activity.loadHandler.sendMessage(msg);
	}
}
