/*
 * Handles the server's result code for a posted reply. It first closes the progress dialog, then
 * sends codes -255 and 0 to a new login check and shows a toast for each listed error code. On
 * success it reopens the intent cached one before BookData.selectedIndex. Unlike the follow
 * handlers, it does not check BookData.connecting, and unlisted codes only close the dialog.
 */
package com.lantarel.bookmain;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.lantarel.menu.BaseActivity;
import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.shelf.Tab1;

/**
 * The Handler dismiss the ProgressDialog when the reply request finished. If the return message is -255 or 0, it will start LoginChecker again.
 * Else it will show the result to User.
 */
final class ReplyResultHandler extends Handler
{
	
	private ParticularcommentActivity activity;
	
	/**
	 * Create a new ReplyResultHandler. 
	 * @param activity The ParticularcommentActivity
	 */
	ReplyResultHandler(ParticularcommentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(final Message msg) 
	{
	   if(BookData.connectDialog != null && BookData.connectDialog.isShowing()) {
		   BookData.connectDialog.dismiss();
		   BookData.connectionFinished = true;
	   }
	   switch(msg.what) {
	      case -255:
			   new LoginChecker(Tab1.instance);
			   break;
	      case 0:
			   new LoginChecker(Tab1.instance);
			   break;
	      case 1:
		       ParticularcommentActivity.showToast4("回复成功");
		       Intent lastIntent = new Intent();
		       // Reads the intent cached just before selectedIndex, so selectedIndex must be at
		       // least 1 here.
		       lastIntent = (Intent)BookData.cachedItems.get(BookData.selectedIndex - 1);
		       // baseActivity is captured before the simulated back key, while the third argument
		       // below reads BookData.currentActivity again after it.
		       BaseActivity baseActivity = BookData.currentActivity;
		       ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
		       baseActivity.startTabActivity(lastIntent, baseActivity.getClass(), BookData.currentActivity.getClass());
		       Tab1.instance.setTitleBarVisible(false);
	    	    break;
	      case 2:
		       ParticularcommentActivity.showToast4("回复失败");
		        break;
	      case -1:
	            ParticularcommentActivity.showToast4("服务端异常错误");
	    	    break;
	      case -254:
	    	    ParticularcommentActivity.showToast4("服务器异常");
	        	break;
	      case -250:
	          	ParticularcommentActivity.showToast4("您现在处于禁言期间，不允许发表评论");
	        	break;     
	   }
	}
}
