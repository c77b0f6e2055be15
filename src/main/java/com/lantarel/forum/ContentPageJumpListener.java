/*
 * Handles the confirm button of the reply page-jump dialog. It reads the typed page number, hides
 * the soft keyboard, and then either moves the content activity to that page and reloads it or
 * shows one of two toasts. It writes pageNo and pageOffset on the activity before calling
 * loadData, so the load uses the new offset.
 */
package com.lantarel.forum;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 回复内容页码跳转的点击事件.
 *
 */

final class ContentPageJumpListener implements DialogInterface.OnClickListener {

	ContentPageJumpListener(ForumContentActivity activity, EditText input,
			Toast emptyJumpToast, Toast overflowJumpToast) {
		this.activity = activity;
		this.input = input;
		this.emptyToast = emptyJumpToast;
		this.overflowToast = overflowJumpToast;
	}

	private ForumContentActivity activity;

	private final EditText input;
	private final Toast emptyToast;
	private final Toast overflowToast;

	public final void onClick(DialogInterface dialog, int which) {
		String strEditable = input.getEditableText().toString();

		// Empty input only hides the keyboard and shows the empty-input toast; no page state
		// changes.
		if (strEditable.equals("")) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
			emptyToast.show();
		} else {
			// Text that is no int, such as a number too large for one, counts as page 0.
			int page;
			try {
				page = new Integer(strEditable);
			} catch (NumberFormatException e) {
				page = 0;
			}
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			input.clearFocus();
			imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
			// Page 0, which also covers text that does not parse, and any page above pageTotal
			// fall to the overflow toast.
			if (page > 0 && page <= activity.pageTotal) {
				activity.pageNo = page;
				// pageOffset is a 1-based record number: with pageStep 10, page 3 gives (3-1)*10+1
				// = 21.
				activity.pageOffset = (activity.pageNo - 1) * activity.pageStep + 1;
				activity.loadData();
			} else {
				InputMethodManager imm2 = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm2.hideSoftInputFromWindow(input.getWindowToken(), 0);
				overflowToast.show();
			}
		}
	}
};
