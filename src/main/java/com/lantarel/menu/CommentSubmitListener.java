/*
 * Handles the confirm button of a comment dialog: it hides the keyboard, rejects blank text with a
 * toast, and otherwise sends the book id and the text through ServerRequest. The request's result
 * code picks a toast or a login check. A successful submit clears the input field. Any exception
 * is only printed.
 */
package com.lantarel.menu;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lantarel.shelf.Tab1;
import com.lantarel.bookactions.LoginChecker;
import com.image.InputUtils;
import com.image.StringUtils;
import com.norvilor.AppUtils;
import com.norvilor.ServerRequest;

import org.json.JSONObject;

final class CommentSubmitListener implements DialogInterface.OnClickListener {

	private MenuItemClickListener owner;

	private final EditText input;

	private final int bookId;

	CommentSubmitListener(MenuItemClickListener owner, EditText editText,int bookId) {
		this.owner = owner;
		this.input = editText;
		this.bookId = bookId;
	}

	public final void onClick(DialogInterface dialog, int which) {
		
		InputUtils.hideKeyboard(input, owner.activity);

		String threadContent = input.getText().toString();

		threadContent.trim();

		if (StringUtils
				.isBlank(threadContent))
			owner.activity.showToast7("内容不能为空");
		else {

			JSONObject jsonObject = new JSONObject();

			try {

				jsonObject.put("bookid", bookId);
				jsonObject.put("subcontent", new String(threadContent
						.getBytes(), "utf-8"));

				ServerRequest request = new ServerRequest(
						AppUtils.insertThreadUrl, jsonObject,
						owner.activity);

				// -255 and 0 both start a LoginChecker on Tab1.instance, -250 means posting is
				// barred, -1 is a server error, 1 is success (and clears the field) and 2 is
				// failure. Any other code is ignored.
				int resultCode = request.getResultCode();

				switch (resultCode) {
				case -255:
					LoginChecker checker = new LoginChecker(Tab1.instance);
					break;
				case -250:
					owner.activity.showToast7("您现在处于禁言期间，不允许发表评论");
					break;
				case -1:
					owner.activity.showToast7("服务端异常错误");
					break;
				case 0:
					LoginChecker loginChecker = new LoginChecker(
							Tab1.instance);
					break;
				case 1:
					 owner.activity.showToast7("提交成功");
					input.setText("");
					break;
				case 2:
					 owner.activity.showToast7("提交失败");
					break;
				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
