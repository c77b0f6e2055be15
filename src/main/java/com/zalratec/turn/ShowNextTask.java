/*
 * Runs only while the view's isNextPending flag is set: it commits the forward turn, stops the
 * scroller, reloads data and dismisses dialogs. It then restarts the auto-play timer when
 * auto-play is on.
 */
package com.zalratec.turn;

import android.util.Log;

import com.lantarel.menu.MenuDemoActivity;

final class ShowNextTask implements Runnable {
	  private PageTurnView pageTurnView;
	  
	  ShowNextTask(PageTurnView paramFlipView) {
	    this.pageTurnView = paramFlipView;
	  }
	  
	  @Override
	  public final void run() {
		  if (this.pageTurnView.isNextPending) {
			  Log.v("read","showNext run");
			  this.pageTurnView.showNext();
			  this.pageTurnView.scroller.abortAnimation();
			  this.pageTurnView.reloadData();
			  this.pageTurnView.dismissDialogs();
			  
			  MenuDemoActivity activity = (MenuDemoActivity) pageTurnView.context;
			  if (activity.autoPlayState)
			    activity.startAutoPlayTimer();
		  }
	  }
}
