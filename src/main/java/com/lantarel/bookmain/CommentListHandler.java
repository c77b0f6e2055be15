/*
 * Fills CommentmainActivity's comment list after CommentLoadTask has loaded requestHelper and sent
 * message 1. Each row is a map taken from requestHelper's parallel lists at one index. The empty
 * view, page label and adapter are then refreshed, and the progress dialog is closed for any
 * message.
 */
package com.lantarel.bookmain;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lantarel.bookactions.BookData;

import java.util.HashMap;

/**
 * as the message handler that fills the comment list of CommentmainActivity when the data is loaded.
 */
final class CommentListHandler extends Handler
{
	
	private CommentmainActivity activity;
	
	/**
	 * Create a new CommentListHandler.
	 * @param activity The CommentmainActivity
	 */
	CommentListHandler(CommentmainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		if(msg.what == 1) {
			   if(activity.commentItems.size() > 0)
					   activity.commentItems.clear();
				// The row count follows getUserIds().size(), so each other list read here needs at
				// least as many entries. The clear above makes a reload replace the rows instead
				// of adding to them.
				for(int i = 0; i < activity.requestHelper.getUserIds().size(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("userimage", (String) activity.requestHelper.getUserImages().get(i));
						map.put("username", (String) activity.requestHelper. getUsernames().get(i));
						map.put("subcontent", (String) activity.requestHelper.getContents().get(i));
						map.put("tid", (String) activity.requestHelper.getTids().get(i));
						map.put("userid", (String) activity.requestHelper.getUserIds().get(i));
						// commentNum <= 0 is the all-books mode, where each row names its own book
						// wrapped in 《》. Otherwise every row shares this activity's bookId and
						// bookName and also gets a dateline.
						if(activity.commentNum<=0)
						{
						map.put("bookname","《"+ activity.requestHelper.getBookNames().get(i)+"》");
						map.put("bookid",(String) activity.requestHelper.getBookIds().get(i));
						}
						else
						{
							map.put("bookid",activity.bookId);
							map.put("bookname",activity.bookName);
							map.put("dateline", (String) activity.requestHelper.getDateLines().get(i));
						}
						activity.commentItems.add(map);
					}
					
					if(activity.commentItems.size() <= 0)
						activity.noCommentLayout.setVisibility(View.VISIBLE);
					else
						activity.noCommentLayout.setVisibility(View.GONE);
					
					// Page 2 of 5 shows as "2/5".
					activity.numTextView.setText(activity.currentPage + "/" + activity.pageCount);
					activity.commentSource = new CommentListAdapter2(activity);
					activity.commentSource.notifyDataSetChanged();
					activity.commentList.setAdapter(activity.commentSource);
				}
				if(BookData.connectDialog != null && BookData.connectDialog.isShowing()) {
					BookData.connectionFinished = true;
					BookData.connectDialog.dismiss();
				}
			}
		}
