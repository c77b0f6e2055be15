/*
 * Handles the OK button of Progressionay's page-jump dialog. Empty input shows emptyToast, and a
 * page from 1 to pageCount becomes currentPage and runs queryBooks for that page. Any other input
 * shows invalidToast, and the soft keyboard is hidden on every path.
 */
package com.lantarel.progression;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

final class ProgressionPageJumpListener implements DialogInterface.OnClickListener {
	private Progressionay activity;
	private final EditText inputField;
	private final Toast emptyToast;
	private final Toast invalidToast;

	ProgressionPageJumpListener(Progressionay activity,
			EditText inputField, Toast emptyToast, Toast invalidToast) {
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
				// Text that is not a valid int, including numbers too large for one, becomes 0 and
				// so fails the range check.
				number = new Integer(pageNumber);
			} catch (NumberFormatException e) {
				number = 0;
			}
			InputMethodManager m1 = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputField.clearFocus();
			m1.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
			if (number > 0 && number <= activity.pageCount) {
				activity.currentPage = number;
				// startRecord is 1-based: page 4 with pageSize 20 gives (4-1)*20+1 = 61.
				activity.startRecord = (activity.currentPage - 1)
						* activity.pageSize + 1;
				activity.queryBooks(activity.startRecord + "",
						activity.pageSize + "", activity.bookType + "",
						activity.sortType);

				// The label is set as soon as queryBooks is called. ProgressionResultHandler
				// rewrites it when the result arrives, using the count it receives.
				activity.pageNumText.setText(new StringBuilder(String
						.valueOf(activity.currentPage)).append("/")
						.append(activity.pageCount));
				activity.listView.setAdapter(activity.adapter);
			} else {
				InputMethodManager m2 = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				m2.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
				invalidToast.show();
			}
		}
	}
}
