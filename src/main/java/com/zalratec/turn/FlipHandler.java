/*
 * Redraws the page view whenever the handler receives any message, ignoring the message's
 * contents.
 */
package com.zalratec.turn;

import android.os.Handler;
import android.os.Message;

final class FlipHandler extends Handler {
	  private PageTurnView pageTurnView;
	  
	  FlipHandler(PageTurnView paramFlipView) {
	    this.pageTurnView = paramFlipView;
	  }
	  
	  @Override
	  public final void handleMessage(Message paramMessage) {
	    this.pageTurnView.invalidatePage();
	  }
}
