/*
 * Sends a thread id and a reply count to the reply comment URL on a worker thread, then posts the
 * server's result code to the activity's replyHandler. Each value is turned into bytes in the
 * platform default charset and decoded again with the named charset before going into the JSON. On
 * an exception no message is sent.
 */
package com.lantarel.forum;

import com.norvilor.AppUtils;
import com.norvilor.ServerRequest;

import org.json.JSONObject;

/**
 * 修改单个回帖的回复次数Runnable.
 *
 */
final class ReplyCountRunnable implements Runnable{

	private ForumContentActivity activity;
	private final String replyCount;

	ReplyCountRunnable(ForumContentActivity activity,String replyCount){
		this.activity = activity;
		this.replyCount = replyCount;
	}

	public void run() {
		try {
			JSONObject params = new JSONObject();
			params.put("PostsID", new String((activity.threadId).getBytes(),"utf_8"));
			params.put("RepliesCount",new String((replyCount).getBytes(), "utf-8"));
			ServerRequest conn = new ServerRequest(AppUtils.replyCommentUrl,params,activity);
			activity.replyHandler.sendEmptyMessage(conn.getResultCode());
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
