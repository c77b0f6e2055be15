/*
 * Hides the soft keyboard for the window holding the given EditText, using the system
 * InputMethodManager with no flags.
 */
package com.image;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class InputUtils {
	public static String lastText = null;

	public static void hideKeyboard(EditText editText, Context context) {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
