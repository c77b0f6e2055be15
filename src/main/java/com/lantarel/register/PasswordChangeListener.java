/*
 * Confirm handler for resetting a password by security question: it checks that both new-password
 * fields match, posts name, question, answer and new password as JSON, and shows a toast for the
 * server's result code.
 */
package com.lantarel.register;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import com.norvilor.AppUtils;
import com.norvilor.ServerRequest;

import org.json.JSONObject;

final class PasswordChangeListener implements DialogInterface.OnClickListener {
	private LogActivity logActivity;

	private final EditText answerEdit;

	private final EditText newPasswordEdit;

	private final EditText confirmPasswordEdit;

	private final String userName;

	private final String securityQuestion;

	PasswordChangeListener(LogActivity logActivity, EditText answerEdit,
			EditText newPasswordEdit, EditText confirmPasswordEdit, String userName,
			String securityQuestion) {
		this.logActivity = logActivity;
		this.answerEdit = answerEdit;
		this.newPasswordEdit = newPasswordEdit;
		this.confirmPasswordEdit = confirmPasswordEdit;
		this.userName = userName;
		this.securityQuestion = securityQuestion;

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String secureAnswer = answerEdit.getText().toString();

		String setPassword = newPasswordEdit.getText().toString();

		String confirmPwd = confirmPasswordEdit.getText().toString();

		// Only exact equality is checked here; length and character rules come back from the
		// server as -252 and -253.
		if (setPassword.equals(confirmPwd)) {

			JSONObject jObject = new JSONObject();
			try {
				// Each value is re-decoded as UTF-8 from its getBytes bytes; if that throws, the
				// trace is printed and the request still goes out with the keys already put.
				jObject.put("username", new String(userName.getBytes(), "utf-8"));
				jObject.put("userpwdprotect", new String(securityQuestion
						.getBytes(), "utf-8"));
				jObject.put("userpwdanswer", new String(secureAnswer.getBytes(),
						"utf-8"));
				jObject.put("userpassword", new String(setPassword.getBytes(), "utf-8"));
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			ServerRequest resetRequest = new ServerRequest(
					AppUtils.passwordByQuestionUrl, jObject, logActivity);

			// getResultCode is read twice, once for the log and once for the switch.
			Log.i("aone", String.valueOf(resetRequest.getResultCode()));
			// Codes: 1 success, -255 server error, -253 invalid characters, -252 password not 6-16
			// long, -2 no such user, -1 wrong answer; any other code shows nothing.
			switch (resetRequest.getResultCode()) {
			case 1:
				logActivity.showToast("密码修改成功");
				break;
			case -255:
				logActivity.showToast("服务器异常");
				break;
			case -253:

				logActivity.showToast("信息中有不可用的符号，请检查后提交");
				break;
			case -252:
				logActivity.showToast("密码长度应为6-16位，请检查后提交");
				break;
			case -2:
				logActivity.showToast("无该用户");
				break;
			case -1:
				logActivity.showToast("问题答案不正确");
				break;

			}

		} else {
			logActivity.showToast("您输入的两次密码不一致，请检查后提交");
		}

	}

}
