/*
 * Fills ParticularcommentActivity's reply list after ThreadLoadTask has loaded extraData and sent
 * message 1, calling bindComment first. The progress dialog is closed for any message.
 */
package com.lantarel.bookmain;

import android.os.Handler;
import android.os.Message;

import com.lantarel.bookactions.BookData;

import java.util.HashMap;

/**
 *The Handler fills the reply list and dismiss the ProgressDialog when collect data finished.
 */
final class ThreadCommentHandler extends Handler
{
	
	private ParticularcommentActivity activity;
	
	/**
	 * Create a new ThreadCommentHandler. 
	 * @param activity The ParticularcommentActivity
	 */
	ThreadCommentHandler(ParticularcommentActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(final Message msg) 
	{
		if (msg.what == 1) 
		{
			activity.bindComment();
			// Both lists are cleared together only when commentItems exists. replies is kept in
			// step with the rows, holding each row's user id at the same index.
			if (activity.commentItems != null) 
			{
				activity.commentItems.clear();
				activity.replies.clear();
			}
			// The row count follows getPids().size(), so every other extraData list read here
			// needs at least that many entries.
			for (int i = 0; i < activity.extraData.getPids().size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				activity.replies.add((String) activity.extraData.getUserIds().get(i));
				map.put("content", (String) activity.extraData.getContents().get(i));
				map.put("dateline", (String) activity.extraData.getDateLines().get(i));
				map.put("username", (String) activity.extraData.getUsernames().get(i));
				map.put("userimage", (String) activity.extraData.getUserImages().get(i));
				map.put("userid", (String) activity.extraData.getUserIds().get(i));
				map.put("pid", (String) activity.extraData.getPids().get(i));
				activity.commentItems.add(map);
			}
			
			// Page 3 of 7 shows as "3/7".
			activity.numText.setText(activity.pageIndex + "/" +activity.pageCount);
				
			activity.commentAdapter = new CommentListAdapter(activity);
			activity.commentList.setAdapter(activity.commentAdapter);
		}
		if(BookData.connectDialog != null && BookData.connectDialog.isShowing()) {
			BookData.connectionFinished = true;
			BookData.connectDialog.dismiss();
		}
	}
}
