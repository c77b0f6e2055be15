/*
 * Handles the message BookLoadTask posts once an ekd book is imported, on the looper this handler
 * was created on. For what 0 it opens MenuDemoActivity on the path from the bundle and closes the
 * progress dialog that onFileSelected showed; other codes are ignored.
 */
package com.lantarel.sdcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lantarel.menu.MenuDemoActivity;
import com.image.IntentKeys;

final class BookLoadedHandler extends Handler {
	
	private SdcardMain activity;

	BookLoadedHandler(SdcardMain activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			
			Bundle bd = msg.getData();
			// This is the copy in ekoudai/collect when BookLoadTask has one, otherwise the
			// original file.
			String filename = bd.getString("filename");
			int bookId = bd.getInt("bookId");
			Intent intent = new Intent(activity,MenuDemoActivity.class);
	    	intent.putExtra(IntentKeys.sdcardFileKey, filename);
	    	activity.startTrackedActivityForResult(intent,0, SdcardMain .class,MenuDemoActivity.class);
	    	if(activity.progressDialog!=null){
				if(activity.progressDialog.isShowing()){
					activity.progressDialog.dismiss();
				}
			}
			break;
		}
		}
	}
}
