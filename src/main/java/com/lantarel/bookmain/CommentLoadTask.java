/*
 * Fetches one page of comments into a new PostListHandler, choosing the hot-review URL or the
 * single-book URL by commentNum. When a total comes back, it sets offset and pageCount and sends
 * message 1 to loadHandler.
 */
package com.lantarel.bookmain;

import com.lantarel.bookactions.BookData;
import com.image.MathUtils;
import com.norvilor.AppUtils;
import com.norvilor.NetworkXmlLoader;
import com.norvilor.PostListHandler;

/**
 * as the Runnable for load comments in CommentmainActivity.
 */
final class CommentLoadTask implements Runnable {
	
	private CommentmainActivity activity;
	
	/**
	 * Create a new task, load comment data from server.
	 * @param activity The CommentmainActivity
	 */
	CommentLoadTask(CommentmainActivity activity) {
		this.activity = activity;
		
	}
	
	@Override
	public final void run() 
	{
			activity.requestHelper = new PostListHandler();
			if(activity.commentNum<=0)
			     new NetworkXmlLoader(AppUtils.hotBookReviewUrl+"startRecord="+activity.startNum+"&recordCount="+activity.pageSize, activity.requestHelper,"CommentURI", activity);
		    else
		    {
		    	// The book id from the launching intent is kept in activity.bookId, which
		    	// CommentListHandler copies into every row in single-book mode.
		    	activity.bookId = activity.getIntent().getStringExtra("bookid").toString();
		    	new NetworkXmlLoader(AppUtils.bookThreadsUrl+"bookid="+activity.bookId+"&startRecord="+activity.startNum+"&recordCount="+activity.pageSize, activity.requestHelper,"OneCommentURI", activity);
		    	System.out.println("zzz"+activity.bookId);
		    }
				// With no total, no message is sent, so the list keeps its old rows and only the
				// dialog is closed.
				if(activity.requestHelper.getTotalCount() != null) {
					activity.offset = Integer.parseInt(activity.requestHelper.getTotalCount().toString());
					activity.pageCount = MathUtils.ceilDivide(activity.offset, activity.pageSize);
					activity.loadHandler.sendEmptyMessage(1);
				} else {
					if(BookData.connectDialog != null && BookData.connectDialog.isShowing())
						BookData.connectDialog.dismiss();
				}
	}
}
