/*
 * Runs on the thread that created it, the activity's UI thread, to finish
 * AdvertParticularActivity's load. Any showing connect dialog is marked finished and dismissed. On
 * message 1 from DataLoader, the title, the indented summary and a new BookListAdapter are put on
 * screen.
 */
package com.ixretra;

import android.os.Handler;
import android.os.Message;

import com.lantarel.bookactions.BookData;


final class DataHandler extends Handler {
	private AdvertParticularActivity activity;
	DataHandler (AdvertParticularActivity activity1){
		activity=activity1;
	}
	  @Override
	        public void handleMessage(Message msg) {
	            if(BookData.connectDialog != null &&BookData.connectDialog.isShowing()) {
	            	BookData.connectionFinished = true;
	            	BookData.connectDialog.dismiss();
	                }
	            if(msg.what==1){
	            	activity.titleView.setText(activity.title);
	            	activity.contentView.setText( "    " + activity.summary );
	              	activity.adapter=new BookListAdapter(activity);
	            	activity.listView.setAdapter(activity.adapter);
	            }
		
	        }
	    }
