/*
 * Worker task: clears the network-error flag, calls prevPage, and sends message 2 carrying its
 * isUpdate result to messageHandler.
 */
package com.lantarel.menu;

import android.os.Bundle;
import android.os.Message;

import com.zalratec.ErrorType;

final class PreviousChapterTask implements Runnable {
	private MenuClickListener owner;

	PreviousChapterTask(MenuClickListener owner) {
		this.owner = owner;
	}

	public final void run() {
		ErrorType.isWrongNet = false;
		boolean isUpdate = owner.activity.prevPage();
		
		Bundle bundle = new Bundle();
		Message msg = new Message();
		bundle.putBoolean("isUpdate", isUpdate);
		msg.setData(bundle);
		msg.what = 2;
		owner.activity.messageHandler.sendMessage(msg);
	}
}
