/*
 * Background job that deletes the image cache directory and then posts a message with arg1 set to
 * -1, the value CacheClearHandler waits for.
 */
package com.lantarel.advancedSettings;

import android.os.Handler;
import android.os.Message;

import com.norvilor.AppUtils;

final class CacheClearTask implements Runnable{
	private CacheClearClickListener clickListener;
	private final Handler handler;

	CacheClearTask(CacheClearClickListener clickListener, Handler handler) {
		this.clickListener = clickListener;
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		AppUtils.clearImageDir();
		Message msg = handler.obtainMessage();
		msg.arg1 = -1;
		msg.sendToTarget();
	}
}
