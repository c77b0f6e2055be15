/*
 * Handles the OK button of SectionInReadActivity's page-jump dialog. Empty input shows emptyToast,
 * and a page from 1 to pageCount becomes currentPage and reloads sections from the matching
 * startRecord. Other input shows invalidToast, and the soft keyboard is hidden on every path.
 */
package com.lantarel.progression;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

final class SectionPageJumpListener2 implements DialogInterface.OnClickListener {
	private SectionInReadActivity activity;
	private final EditText inputField;
	private final Toast emptyToast;
	private final Toast invalidToast;

	SectionPageJumpListener2(SectionInReadActivity activity,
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
				// Unparseable text, or a number outside the int range, becomes 0, which the range
				// check rejects along with negatives.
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
				// For example, page 2 with pageSize 50 gives startRecord 51.
				activity.startRecord = (activity.currentPage - 1)
						* activity.pageSize + 1;
				activity.loadSections();
				// SectionResultHandler sets this label again when the new page arrives and also
				// replaces sectionAdapter, so the adapter attached here may still be the previous
				// one.
				activity.pageIndexText.setText(new StringBuilder(String
						.valueOf(activity.currentPage)).append("/")
						.append(activity.pageCount));
				activity.sectionList.setAdapter(activity.sectionAdapter);
			} else {
				InputMethodManager m2 = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				m2.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
				invalidToast.show();
			}
		}
	}
}
