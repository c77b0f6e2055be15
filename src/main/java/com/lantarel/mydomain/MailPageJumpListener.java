/*
 * Handles the confirm button of the mail page-jump dialog. It reads the typed page and hides the
 * soft keyboard, then either loads that page from BookPager and shows it, or shows one of two
 * toasts for empty or out-of-range input.
 */
package com.lantarel.mydomain;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.db.BookPager;

import java.util.ArrayList;

final class MailPageJumpListener implements DialogInterface.OnClickListener {

	private MailActivity activity;
	private final EditText inputText;
	private final Toast emptyToast;
	private final Toast invalidToast;

	MailPageJumpListener(MailActivity activity, EditText ed, Toast mTextToast1,
			Toast mTextToast2) {
		this.activity = activity;
		this.inputText = ed;
		this.emptyToast = mTextToast1;
		this.invalidToast = mTextToast2;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		// 取出页码
		String inputString = this.inputText.getEditableText().toString();
		// 如果页码为空
		if (inputString.equals("")) {
			// 隐藏软键盘
			((InputMethodManager) this.activity
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(this.inputText.getWindowToken(), 0);
			// 打印提示
			this.emptyToast.show();
		} else {
			Integer pageIndex;
			try {
				// Non-numeric or overflowing input becomes 0, which fails the range check and
				// shows the invalid toast.
				pageIndex = new Integer(inputString);
			} catch (NumberFormatException e) {
				pageIndex = 0;
			}
			InputMethodManager manager = (InputMethodManager) this.activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			this.inputText.clearFocus();
			manager.hideSoftInputFromWindow(this.inputText.getWindowToken(), 0);

			// 如果跳转页码在可取范围内，则取出数据显示到listview中
			if ((pageIndex.intValue() > 0)
					&& (pageIndex.intValue() < 1 + BookPager.pageCount)) {
				// Reached only for 1 to BookPager.pageCount inclusive; with pageCount 4, input 4
				// loads and 5 is rejected.
				ArrayList paramsFromPage = BookPager
						.loadBooksPage(pageIndex.intValue());

				MailActivity.showMails(paramsFromPage);
			} else {
				// 如果输入的页码不在可取范围内，则提示超出范围
				((InputMethodManager) this.activity
						.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(this.inputText.getWindowToken(),
								0);
				this.invalidToast.show();
			}
		}
	}
}
