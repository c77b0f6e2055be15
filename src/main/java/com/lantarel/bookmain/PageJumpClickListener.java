/*
 * Handles the confirm button of a go-to-page dialog for ParticularcommentActivity. It reads the
 * typed page number, hides the soft keyboard, and either loads that page or shows one of two
 * toasts: emptyToast for empty text, and rangeToast for anything outside 1 to pageCount.
 */
package com.lantarel.bookmain;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

final class PageJumpClickListener implements DialogInterface.OnClickListener {

	private ParticularcommentActivity activity;
	private final EditText input;
	private final Toast emptyToast;
	private final Toast rangeToast;

	PageJumpClickListener(ParticularcommentActivity activity, EditText input,
			Toast emptyToast, Toast rangeToast) {
		this.activity = activity;
		this.input = input;
		this.emptyToast = emptyToast;
		this.rangeToast = rangeToast;
	}

	public final void onClick(DialogInterface dialog, int item) {
		String val = input.getEditableText().toString();
		if (val.equals("")) {
			((InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(input.getWindowToken(), 0);
			emptyToast.show();
		} else {
			// Non-numeric or out-of-int-range text is treated as an out-of-range page.
			int desPageNo;
			try {
				// Integer parsing accepts a leading sign, so "-2" parses but then fails the range
				// check below.
				desPageNo = new Integer(val).intValue();
			} catch (NumberFormatException e) {
				desPageNo = -1;
			}
			InputMethodManager inputManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			input.clearFocus();
			inputManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
			// A valid page sets pageIndex and the 1-based first record before loadData; for
			// example, with entriesAmount 10, page 3 gives startRecord (3-1)*10+1 = 21.
			if (desPageNo > 0 && desPageNo <= activity.pageCount) {
				activity.pageIndex = desPageNo;
				activity.startRecord = (activity.pageIndex - 1)
						* activity.entriesAmount + 1;
				activity.loadData();
			} else {
				((InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(input.getWindowToken(), 0);
				rangeToast.show();
			}
		}
	}
}
