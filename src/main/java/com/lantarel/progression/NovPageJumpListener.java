/*
 * Handles the OK button of NovActivity's page-jump dialog. Empty input shows emptyToast, a number
 * from 1 to pageCount moves to that page and reloads, and anything else shows invalidToast. The
 * soft keyboard is hidden on every path.
 */
package com.lantarel.progression;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

final class NovPageJumpListener implements DialogInterface.OnClickListener {
	private NovActivity activity;
	private final EditText inputField;
	private final Toast emptyToast;
	private final Toast invalidToast;

	NovPageJumpListener(NovActivity activity, EditText inputField,
			Toast emptyToast, Toast invalidToast) {
		this.activity = activity;
		this.inputField = inputField;
		this.emptyToast = emptyToast;
		this.invalidToast = invalidToast;
	}

	public void onClick(DialogInterface dialog, int which) {

		String pageNumber = inputField.getEditableText().toString();
		int number;
		if (pageNumber.equals("")) {
			InputMethodManager m11 = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			m11.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
			emptyToast.show();

		} else {
			try {
				// Non-numeric text, or a number outside the int range, becomes 0, which the range
				// check below rejects.
				number = new Integer(pageNumber);
			} catch (NumberFormatException e) {
				number = 0;
			}
			InputMethodManager m1 = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputField.clearFocus();
			m1.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
			// Negative numbers also fail here, and any number fails when pageCount is 0.
			if (number > 0 && number <= activity.pageCount) {
				activity.currentPage = number;
				// pageOffset is 1-based: page 3 with pageSize 10 starts at record 21.
				activity.pageOffset = (activity.currentPage - 1)
						* activity.pageSize + 1;
				activity.loadData();
			} else {
				InputMethodManager m2 = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				m2.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
				invalidToast.show();
			}
		}
	}
}
