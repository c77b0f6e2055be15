package com.lantarel.menu;

import android.os.Handler;

final class CountdownTask implements Runnable{

	final MenuDemoActivity activity;
	
	private final int seconds;
	
	private final int index;
	
	CountdownTask(MenuDemoActivity activity,int index){
		this.activity = activity;
		seconds = 10;
		this.index = index;
	}
	
	/**
	 * Clears the tip and shows new text after 300 ms. While lock stays true it repeats
	 * every (10-1)*1000 = 9000 ms.
	 */
	public final void run() {
		activity.title_tv.setText("");//清空文字
		new Handler().postDelayed(new RandomTextTask(this,index), 300l);
		
		if(activity.lock){
			new Handler().postDelayed(this, (seconds-1)*1000);
		}
	}

}
