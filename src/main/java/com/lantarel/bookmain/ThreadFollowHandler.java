package com.lantarel.bookmain;

import android.os.Handler;
import android.os.Message;

import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.lantarel.shelf.Tab1;

/**
 * as a message handler of the follow request in ParticularcommentActivity. 
 * The Handler dismiss the ProgressDialog when the request finished. If the return message is -255, it will start LoginChecker again.
 * Else it will show the result to User.
 */
final class ThreadFollowHandler extends Handler
{
	
	private ParticularcommentActivity activity;
	
	/**
	 * Create a new ThreadFollowHandler. 
	 * @param activity The ParticularcommentActivity
	 */
	ThreadFollowHandler(ParticularcommentActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * The dialog is dismissed for every message. The result is shown only while
	 * BookData.connecting is still true. -255 restarts the login check on Tab1.instance, and
	 * unknown codes are ignored.
	 */
	@Override
	public final void handleMessage(final Message msg) 
	{   
		if(BookData.connectDialog != null && BookData.connectDialog.isShowing()) {
		   	BookData.connectionFinished = true;
			BookData.connectDialog.dismiss();
		}
		if(BookData.connecting) {
			switch(msg.what) {
			   case -255:
					new LoginChecker(Tab1.instance);
				    break;
			   case 1:
			   ParticularcommentActivity.showToast4("关注成功");
			   break;
			   case 2:
			   ParticularcommentActivity.showToast4("关注失败");
			   break;
			   case 3:
			   ParticularcommentActivity.showToast4("已经关注过");
			   break;   
			}
		}
	}
}
