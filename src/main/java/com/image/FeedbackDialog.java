/*
 * Shows the feedback input dialog and keeps, in static fields, the context, progress dialog,
 * result code and handler that the click listener, upload task and handler share.
 * showFeedbackDialog must run first so that context is set.
 */
package com.image;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.EditText;

public final class FeedbackDialog {
	static Context context;
	static ProgressDialog progressDialog;

	/**
	 * Stays -1 unless the upload task parses a numeric reply; 1 means success.
	 */
	static int resultCode = -1;

	static Handler handler = new FeedbackHandler();


	public static AlertDialog showFeedbackDialog(Context context) {
		FeedbackDialog.context = context;
		EditText input = new EditText(context);
		input.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		input.setMinLines(3);

		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("意见反馈")
				.setMessage("感谢您为我们提出宝贵意见！").setView(input).setPositiveButton("提交", new FeedbackClickListener(input));

		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
}
