/*
 * Turns download status messages into screen updates for the row at
 * Managedownload.currentPosition. The message's what code is stored as the status of that row's
 * BookTask. Except for code 6, the same code also indexes manager.statusMessages, whose text goes
 * into explainText. Code 6 instead carries a byte count in its data Bundle. The row's progress
 * bar, delete button and count view come from parallel lists indexed by the same position, so
 * those lists must line up with taskList.
 */
package com.lantarel.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

    final class DownloadHandler extends Handler {
    	private Managedownload manager;

    	DownloadHandler(Managedownload manager)
    	{
    		this.manager = manager;
    	}
        public final void handleMessage(Message msg) {
        	Log.v("down", "showMessage what = "+msg.what+"currPostion = "+Managedownload.currentPosition);
        	// Only progressBars is bounds-checked; deleteButtons, downloadCountViews and taskList
        	// are indexed by the same position and must be at least as long.
        	if (Managedownload.currentPosition < manager.progressBars.size()) {
    		ProgressBar pb = (ProgressBar) manager.progressBars.get(Managedownload.currentPosition);
	    	int max = pb.getMax();
	    	
	        // Any what other than 6 must be a valid index into statusMessages.
	        if(msg.what!=6)
	        	manager.explainText.setText(manager.statusMessages[msg.what]);
	        
	    	Managedownload.currentTask = (BookTask) Managedownload.taskList.get(Managedownload.currentPosition);
	    	Managedownload.currentTask.setStatus(msg.what);
	    	
	        Button del = (Button) manager.deleteButtons.get(Managedownload.currentPosition);
	        TextView downBytes = (TextView) Managedownload.downloadCountViews.get(Managedownload.currentPosition);
	        switch (msg.what) 
	        {
		       case 1:
		    	   del.setVisibility(View.GONE);
			       break;
		       case 2:
			       del.setVisibility(View.GONE);
		    	   Log.v("test", "data deal");
			       break;
		       case 3:
		    	   pb.setProgress(max);
			       break;
		       case 4:
		    	   pb.setProgress(max);
			       del.setVisibility(View.GONE);
			       downBytes.setText("ok");
			       break;
		       case 6:
		    	   Bundle b = msg.getData();
		    	   // The value is read with getInt and shown with a "k" suffix, e.g. 512 becomes
		    	   // "512k".
		    	   long current = b.getInt(DownloadTask.bytesKey);
		    	   downBytes.setText(current + "k");
		    	   break;
		       default:
			       break;
	        };
        	}
        }
    }
