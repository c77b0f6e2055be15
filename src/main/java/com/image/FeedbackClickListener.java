/*
 * Handles the feedback dialog's submit button. Empty or blank input only gets a toast. When the
 * network is reachable, it shows a progress dialog, hands the text to a FeedbackUploadTask on a
 * new thread and closes the dialog; FeedbackHandler reports the result later.
 */
package com.image;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.lantarel.advancedSettings.UpdateChecker;
import com.norvilor.AppUtils;

final class FeedbackClickListener implements DialogInterface.OnClickListener {

	private final EditText inputField;


	FeedbackClickListener(EditText inputField) {
		this.inputField = inputField;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		String content = inputField.getText().toString();

		if (content == null || content.length() == 0
				|| StringUtils.isBlank(content)) {
			Toast.makeText(FeedbackDialog.context, "请输入内容", 300).show();
			return;
		}

		//    	根据网络状态发送留言
		AppUtils.pending = UpdateChecker.isNetworkAvailable(FeedbackDialog.context);
		// progressDialog is stored before the thread starts because FeedbackHandler only dismisses
		// it when it is non-null.
		if (AppUtils.pending) {
			FeedbackDialog.progressDialog = new ProgressDialog(
					FeedbackDialog.context);
			FeedbackDialog.progressDialog.setMessage("正在上传反馈内容，请等候！");
			FeedbackDialog.progressDialog.show();

			new Thread(new FeedbackUploadTask(content)).start();

			dialog.dismiss();
		} else {
			Toast.makeText(FeedbackDialog.context, "无法连接网络，请稍后重试",
					Toast.LENGTH_SHORT).show();
		}
	}
}
