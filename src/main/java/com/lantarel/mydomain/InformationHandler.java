/*
 * Handler bound to an InformationActivity. A message with what == 1 opens a list dialog of the
 * activity's nameArray, with a ChoiceSelectListener2 and a cancel button. Every message, whatever
 * its what, also closes the shared BookData progress dialog.
 */
package com.lantarel.mydomain;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.lantarel.bookactions.BookData;

final class InformationHandler extends Handler {
	final InformationActivity activity;

	InformationHandler(InformationActivity act) {
		activity = act;
	}
	
    @Override
    public final void handleMessage(Message msg) {
        // Only what == 1 opens the selection list built from activity.nameArray.
        if (msg.what == 1) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setItems(activity.nameArray,
                    new ChoiceSelectListener2(this));

            dialog.setNegativeButton("取消", null).show();
        }

        // This runs for every message, so any reply closes a progress dialog left open by the
        // request and sets connectionFinished to true.
        if (null != BookData.connectDialog && BookData.connectDialog.isShowing()) {
            BookData.connectDialog.dismiss();
    		BookData.connectionFinished=true;
        }
    }
}
