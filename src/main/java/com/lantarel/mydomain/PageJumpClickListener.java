/*
 * Follows the same page-jump flow as MailPageJumpListener, but for the leave-word list. A valid
 * page sets currentPage and the record offset on the activity and then calls loadData.
 * LeaveWordLoader sends that offset as startRecord.
 */
package com.lantarel.mydomain;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

final class PageJumpClickListener implements DialogInterface.OnClickListener {
	private LeaveWordActivity activity;
	private final EditText inputText;
	private final Toast emptyToast;
	private final Toast invalidToast;

	PageJumpClickListener(LeaveWordActivity ia, EditText ed, Toast mTextToast1,
			Toast mTextToast2) {
		activity = ia;
		this.inputText = ed;
		this.emptyToast = mTextToast1;
		this.invalidToast = mTextToast2;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		String str = this.inputText.getEditableText().toString();

		if (str.equals("")) {
			((InputMethodManager) this.activity
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(this.inputText.getWindowToken(), 0);

			this.emptyToast.show();
		} else {
			Integer pageIndex;
			try {
				pageIndex = new Integer(str);
			} catch (NumberFormatException e) {
				// Non-numeric or overflowing input becomes 0 and so falls through to the invalid
				// toast.
				pageIndex = Integer.valueOf(0);
			}
			InputMethodManager manager = (InputMethodManager) this.activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			this.inputText.clearFocus();
			manager.hideSoftInputFromWindow(this.inputText.getWindowToken(), 0);

			// Valid pages run from 1 to activity.pageCount inclusive.
			if ((pageIndex.intValue() > 0)
					&& (pageIndex.intValue() <= this.activity.pageCount)) {
				this.activity.currentPage = pageIndex.intValue();
				// The offset is 1-based: with pageSize 10, page 3 gives 1 + 10 × 2 = 21.
				this.activity.pageOffset = (1 + this.activity.pageSize
						* (this.activity.currentPage - 1));

				this.activity.loadData();
			} else {
				((InputMethodManager) this.activity
						.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(this.inputText.getWindowToken(),
								0);
				this.invalidToast.show();
			}
		}
	}
}
