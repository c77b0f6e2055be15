package com.lantarel.bookmain;

import android.os.Handler;
import android.os.Message;

import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.lantarel.shelf.Tab1;

/**
 * as a message handler of the follow request in ParticularcommentActivity. 
 * If the return message is -255, it will start LoginChecker again, else it will show the result to User.
 * The Handler then dismiss the ProgressDialog.
 */
final class ParticularFollowHandler extends Handler
{
	
	private ParticularcommentActivity activity;
	
	/**
	 * Create a new ParticularFollowHandler. 
	 * @param activity The ParticularcommentActivity
	 */
	ParticularFollowHandler(ParticularcommentActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * This handler does not test BookData.connecting, so the result shows even after a cancel. The
	 * dialog is dismissed only after the toast.
	 */
	@Override
	public final void handleMessage(final Message msg) 
	{
		  switch(msg.what)
		   {
		      // -255 restarts the login check on Tab1.instance.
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
		
          if(BookData.connectDialog!=null&&BookData.connectDialog.isShowing())
          {
		      BookData.connectionFinished = true;
			  BookData.connectDialog.dismiss();
          }
	}
}
