/*
 * Dialog button handler that marks the reader's network error flag, then finishes its activity,
 * whichever button was clicked.
 */
package com.zalratec;

import android.content.DialogInterface;

final class FinishClickListener
        implements android.content.DialogInterface.OnClickListener {
	private EkdBookReader reader;

	FinishClickListener(EkdBookReader bookReader) {
		reader = bookReader;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
	    reader.networkErrorFlag = true;
		reader.activity.finish();
	}

}
