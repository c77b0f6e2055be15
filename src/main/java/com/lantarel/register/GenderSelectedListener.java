/*
 * Spinner listener that turns the chosen entry of RegisterActivity.sexNames into a code stored in
 * activity.loginEmail, which RegisterTask later passes to registerUser.
 */
package com.lantarel.register;

import android.view.View;
import android.widget.AdapterView;

final class GenderSelectedListener implements AdapterView.OnItemSelectedListener {
	private RegisterActivity activity;

	GenderSelectedListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view,
			int position, long id) {
		// Map the selected gender to its code
		if (RegisterActivity.sexNames[position].equals("男")) {
			activity.loginEmail = "0";
		} else if (RegisterActivity.sexNames[position].equals("女")) {
			activity.loginEmail = "1";
		} else {
			// Every entry other than the two matched labels maps to "2", so an unexpected label
			// still yields a code.
			activity.loginEmail = "2";
		}
		parent.setVisibility(View.VISIBLE);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}
}
