/*
 * Handles message 0 by calling onChaptersDeleted and then closing the progress dialog if it exists
 * and is showing; other message codes are ignored.
 */
package com.lantarel.shelf;

import android.os.Handler;
import android.os.Message;

final class ChapterListHandler2 extends Handler {

    private ChapterListInRead list;
    
    ChapterListHandler2(final ChapterListInRead list) {
        super();
        this.list = list;
    }

    public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			list.onChaptersDeleted();
			if (list.progressDialog != null) {
				if(list.progressDialog.isShowing())
					list.progressDialog.dismiss();
			}
			break;
		}
	}
}
