/*
 * When the connecting dialog is cancelled, resets the shared static BookData flags so that any
 * code reading them sees the connection as finished and no longer connecting.
 */
package com.lantarel.mydomain;

import android.content.DialogInterface;

import com.lantarel.bookactions.BookData;

	final class ConnectCancelListener implements DialogInterface.OnCancelListener {
	private LeaveWordMenuListener leaveWordMenuListener;

	ConnectCancelListener(LeaveWordMenuListener leaveWordMenuListener) {
		this.leaveWordMenuListener=leaveWordMenuListener;
	}
		public final void onCancel(DialogInterface dialog) {
			BookData.connectionFinished = true;
			BookData.connecting = false;
		}
	}
