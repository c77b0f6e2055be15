/*
 * Worker task: clears the network-error flag, calls nextPage, and sends message 1 carrying its
 * isUpdate result to messageHandler.
 */
package com.lantarel.menu;

import android.os.Bundle;
import android.os.Message;

import com.zalratec.ErrorType;

final class NextChapterTask implements Runnable {
	private MenuClickListener owner;

	NextChapterTask(MenuClickListener owner) {
		this.owner = owner;
	}

	public final void run() {
		ErrorType.isWrongNet = false;
		boolean isUpdate = owner.activity.nextPage();
		
		Bundle bundle = new Bundle();
		Message msg = new Message();
		bundle.putBoolean("isUpdate", isUpdate);
		msg.setData(bundle);
		msg.what = 1;
		owner.activity.messageHandler.sendMessage(msg);
	}
}
