/*
 * Handles the OK button of a page-number dialog for the mail list. It hides the keyboard and
 * checks the typed page against BookPager's list page count. If the page is valid, it becomes the
 * current list page and that page of EmailDb's trash entries is shown.
 */
package com.lantarel.mydomain;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.db.BookPager;
import com.db.EmailDb;

// 发件箱的页码跳转，按BookPager的列表页读取本地已发信件
final class PageJumpListener implements DialogInterface.OnClickListener {
	private MailInboxActivity activity;
	private final EditText inputText;
	private final Toast emptyToast;
	private final Toast invalidToast;

	PageJumpListener(MailInboxActivity activity, EditText inputText, Toast emptyToast,
			Toast invalidToast) {
		this.activity = activity;
		this.inputText = inputText;
		this.emptyToast = emptyToast;
		this.invalidToast = invalidToast;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String inputString = inputText.getEditableText().toString();
		// Focus is cleared and the keyboard hidden before any check, so both happen even when a
		// toast follows.
		inputText.clearFocus();
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
		if (inputString.equals("")) {
			emptyToast.show();
			return;
		}
		int page;
		try {
			page = Integer.parseInt(inputString);
		} catch (NumberFormatException e) {
			// Non-numeric input becomes 0, which the range check then rejects like any
			// out-of-range number.
			page = 0;
		}
		if (page > 0 && page <= BookPager.computeListPageCount(activity)) {
			// setListPageSize supplies the page size used for the row offset.
			int size = BookPager.setListPageSize(activity);
			BookPager.listPageIndex = page;
			// Pages are 1-based: with a page size of 10, page 3 starts at offset 20 and reads 10
			// rows.
			activity.showMails(EmailDb.getTrashPage((page - 1) * size, size));
		} else {
			invalidToast.show();
		}
	}
}
