/*
 * Sends a new thread to the given URL on a worker thread. It packs the ForumID extra and the title
 * and content fields into JSON, runs a ServerRequest, and posts its result code as an empty
 * message to the activity's handler. On an exception the error is printed and no message is
 * posted.
 */
package com.lantarel.forum;

import com.norvilor.ServerRequest;

import org.json.JSONObject;

/**
 * 发表Runnable.
 *
 *
 */
final class PublishRunnable implements Runnable{

	private PublishThemeActivity activity;
	private final String url;

	PublishRunnable(PublishThemeActivity activity, String url){
		this.activity = activity;
		this.url = url;
	}

	public void run(){
		try { 
			JSONObject params = new JSONObject();
			params.put("ForumID", activity.getIntent().getStringExtra("ForumID"));
			params.put("PostsTitle", activity.titleEdit.getText().toString());
			params.put("PostsContent", activity.contentEdit.getText().toString());
			ServerRequest conn = new ServerRequest(url, params, activity);
			activity.handler.sendEmptyMessage(conn.getResultCode());
		}catch (Exception e) {
			e.printStackTrace();
		} 
	}
}
