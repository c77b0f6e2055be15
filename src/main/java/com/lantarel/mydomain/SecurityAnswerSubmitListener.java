/*
 * Submits a change of the password-protection question and answer when the dialog's confirm button
 * is pressed. The current answer, new question and new answer come from three fields, and the
 * existing question is passed in. These are length-checked, packed into JSON and sent to
 * updateQuestionUrl on a new thread. The result code is then turned into a toast on the UI thread.
 */
package com.lantarel.mydomain;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import com.norvilor.AppUtils;
import com.norvilor.ServerRequest;

import org.json.JSONObject;

final class SecurityAnswerSubmitListener implements
		DialogInterface.OnClickListener {
	private final EditText answerField;
	private final EditText questionField;
	private final EditText newAnswerField;
	/**
	 * The current protection question, sent as userpwdprotect beside the current answer.
	 */
	private final String protectQuestion;
	private ModificationPassWordActivity activity;

	SecurityAnswerSubmitListener(
			ModificationPassWordActivity modificationPassWordActivity,
			EditText editText, EditText editText2, EditText editText3,
			String string) {
		activity = modificationPassWordActivity;
		answerField = editText;
		questionField = editText2;
		newAnswerField = editText3;
		protectQuestion = string;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int arg1) {
		String str1 = answerField.getText().toString();
		String str2 = questionField.getText().toString();
		String str3 = newAnswerField.getText().toString();
		// Each field must hold 1 to 10 characters. An empty answer or an 11-character question is
		// rejected with a toast, and nothing is sent.
		if (str1.length() == 0 || str1.length() > 10 || str2.length() == 0
				|| str2.length() > 10 || str3.length() == 0
				|| str3.length() > 10) {
			ModificationPassWordActivity.showToast("密码保护信息不能为空，长度不能大于10");
		} else {
			// The object is final so the worker thread below can capture it. questionField fills
			// newuserpwdprotect, and newAnswerField fills newuserpwdanswer.
			final JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("userpwdanswer",
						new String(str1.getBytes(), "utf-8"));
				jsonObject.put("userpwdprotect",
						new String(protectQuestion.getBytes(), "utf-8"));
				jsonObject.put("newuserpwdanswer",
						new String(str3.getBytes(), "utf-8"));
				jsonObject.put("newuserpwdprotect",
						new String(str2.getBytes(), "utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The request runs off the UI thread, and its result is shown back on it.
			new Thread(new Runnable() {
				public void run() {
					final ServerRequest serverRequest = new ServerRequest(
							AppUtils.updateQuestionUrl, jsonObject, activity);
					activity.runOnUiThread(new Runnable() {
						public void run() {
							Log.i("aone", String.valueOf(serverRequest.getResultCode()));
							// Codes other than -255, -254, -253, -1 and 1 show no toast. For
							// example, 0 is only logged.
							switch (serverRequest.getResultCode()) {
							case -255:
								ModificationPassWordActivity.showToast("用户未登录");
								break;
							case -254:
								ModificationPassWordActivity.showToast("服务器异常，请稍后再试");
								break;
							case -253:
								ModificationPassWordActivity.showToast("密保信息中有不可用的符号，请检查后提交");
								break;
							case -1:
								ModificationPassWordActivity.showToast("问题与答案不匹配");
								break;
							case 1:
								ModificationPassWordActivity.showToast("密保修改成功");
								break;
							}
						}
					});
				}
			}).start();
		}
	}

}
