/*
 * Spinner listener that copies the chosen entry of RegisterActivity.cityNames into
 * activity.userCityId, which RegisterTask sends on registration; the position indexes that array
 * directly, so the spinner's items must line up with it.
 */
package com.lantarel.register;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	private RegisterActivity activity;

	SpinnerSelectionListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view,
			int position, long id) {
		activity.userCityId = RegisterActivity.cityNames[position];
		parent.setVisibility(View.VISIBLE);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}
}
