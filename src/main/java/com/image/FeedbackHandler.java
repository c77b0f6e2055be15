/*
 * Runs when the upload task posts its finish message (arg1 -1): it closes the progress dialog and,
 * only when resultCode is 1, shows a success toast.
 */
package com.image;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class FeedbackHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.arg1 == -1 && FeedbackDialog.progressDialog != null) {
			FeedbackDialog.progressDialog.dismiss();
			if (FeedbackDialog.resultCode == 1) {
				Toast.makeText(FeedbackDialog.context, "反馈内容上传成功，感谢您的支持！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
