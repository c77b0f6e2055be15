/*
 * Worker thread that scans all of external storage for the ticked formats, stores the list in the
 * dialog, then signals SearchResultHandler with arg1 1.
 */
package com.lantarel.sdcard;

import android.os.Message;

final class SearchThread extends Thread {

	private FormatDialog dialog;

	SearchThread(FormatDialog dialog) {
		this.dialog = dialog;
	}

	public final void run() {
		super.run();
		FileScanner scanner = new FileScanner();
		// results is assigned before the message is sent, so the handler reads the finished list.
		dialog.results = scanner.findFiles(scanner.root,
				dialog.formatNames, dialog.checked);
		Message msg = new Message();
		msg.arg1 = 1;
		dialog.handler.sendMessage(msg);
	}
}
