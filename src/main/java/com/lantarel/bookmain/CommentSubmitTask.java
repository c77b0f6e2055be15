/*
 * Posts a comment off the UI thread. It builds a JSON body from the book id in the activity's
 * launch intent and the typed text, sends it through ServerRequest to insertThreadUrl, and sends
 * the result code to the given Handler as an empty message's what value.
 */
package com.lantarel.bookmain;

import android.os.Handler;

import org.json.JSONObject;

import com.norvilor.AppUtils;
import com.norvilor.ServerRequest;

final class CommentSubmitTask implements Runnable {

	private final String content;
	private final Handler handler;
	private CommentmainActivity activity;
	private JSONObject requestJSON;

	CommentSubmitTask(CommentmainActivity commentmainActivity, String content, Handler handler) {
		activity=commentmainActivity;
		this.content = content;
		this.handler = handler;
	}

	public void run() {
		try {

			requestJSON = new JSONObject();			
			String bookId = activity.getIntent().getStringExtra("bookid");
			requestJSON.put("bookid", bookId);			
			// The text is encoded with the platform default charset and decoded as UTF-8; when the
			// default is UTF-8, this leaves the text unchanged.
			requestJSON.put("subcontent", new String(content.getBytes(), "utf-8"));		
	
			ServerRequest sr = new ServerRequest(AppUtils.insertThreadUrl,
					requestJSON, activity);
			// If any step before this throws, the catch below swallows it and no message is sent.
			handler.sendEmptyMessage(sr.getResultCode());		
			
		} catch (Exception ex) {
			
		}
	}
}
