/*
 * Sends the follow request for one reply author on the worker thread that FollowClickListener
 * starts. It stores that row's map as the adapter's currentItem, sends the row's RUserName and id
 * to the insert-friend URL, and posts the server's result code to the activity's refreshHandler.
 * An exception is printed and nothing is posted.
 */
package com.lantarel.forum;

import java.util.HashMap;

import com.norvilor.AppUtils;
import com.norvilor.ServerRequest;

import org.json.JSONObject;

/**
 * 关注跟帖作者的请求Runnable.
 *
 */
final class ReplyOtherRunnable implements Runnable{

	private FollowClickListener holder;
	private final int position;

	ReplyOtherRunnable(FollowClickListener holder,int position){
		this.holder = holder;
		this.position = position;
	}

	public void run() {
		try {
			// replyList and replyIdList are read off the UI thread, so the row must still exist at
			// this position when the thread runs.
			holder.holder.currentItem = (HashMap<String, Object>) holder.holder.contentActivity.
					replyList.get(position);
			JSONObject params = new JSONObject();
			params.put("OtherName",holder.holder.currentItem.get("RUserName").toString());
			params.put("OtherID",holder.holder.contentActivity.replyIdList.
					get(position));// 得到当前的ID
			ServerRequest conn = new ServerRequest(AppUtils.insertFriendUrl, params,
					holder.holder.contentActivity);
			holder.holder.contentActivity.refreshHandler.sendEmptyMessage(conn.getResultCode());
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
