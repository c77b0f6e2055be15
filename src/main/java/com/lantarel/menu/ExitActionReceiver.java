/*
 * Broadcast receiver bound to a BaseActivity. On exitActionName it finishes the current activity
 * and clears shared navigation, book and user state. On readExitActionName it finishes the current
 * activity only if that activity is a MenuDemoActivity.
 */
package com.lantarel.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lantarel.register.UserInfo;
import com.lantarel.shelf.Tab1;
import com.lantarel.bookactions.BookData;

final class ExitActionReceiver extends BroadcastReceiver {

	private BaseActivity activity;
	
	ExitActionReceiver(BaseActivity activity){
		this.activity = activity;
	}
	
	public final void onReceive(Context context, Intent intent) {
		final String receiveAction = intent.getAction();
		Log.e("act","1 action = "+receiveAction);
		if(receiveAction.equals(BaseActivity.exitActionName)){
			activity.currentActivity.finish();

			BaseActivity.resetHistory();
			
			// Tab1 state is cleared only when Tab1.instance exists: historyPages is cleared and
			// then nulled, gotoClassNames is only cleared, and tabCounter goes back to 0.
			if(Tab1.instance!=null){
				Log.e("act","clearPageSave()");
				if(Tab1.historyPages!=null){
					Tab1.historyPages.clear();
				}
				Tab1.historyPages =null;
				if(Tab1.gotoClassNames!=null){
					Tab1.gotoClassNames.clear();
				}
				Tab1.tabCounter =0;
				
				BaseActivity.resetHistory();
			}
			
			// Book and user state are reset whether or not Tab1 exists.
			BookData.reset();

			UserInfo.reset();
		}else if(receiveAction.equals(BaseActivity.readExitActionName)){
			Log.v("act", "act = "+activity.currentActivity);
			//退出
			if(activity.currentActivity instanceof MenuDemoActivity){
				activity.currentActivity.finish();
			}
		}
	}
}
