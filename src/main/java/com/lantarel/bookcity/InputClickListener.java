package com.lantarel.bookcity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class InputClickListener implements View.OnClickListener {
	private MainActivity activity;

	InputClickListener(MainActivity activity0) {
		activity = activity0;
	}

	@Override
	public final void onClick(View view) {
		Log.d("aone1", "onclick");
		// SHOW_FORCED keeps the keyboard up until it is explicitly hidden. The outcome and
		// fullscreen state are only printed.
		InputMethodManager inputmethodmanager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputmethodmanager.showSoftInput(activity.searchInput,
				InputMethodManager.SHOW_FORCED))
			System.out
					.println((new StringBuilder(" return is true fullscreenmode"))
							.append(inputmethodmanager.isFullscreenMode())
							.toString());
		else
			System.out.println(" return is not true");
	}
}
