/*
 * OK handler that opens LogActivity and finishes the retrieve screen, so Back from login does not
 * return here.
 */
package com.lantarel.register;

import android.content.Intent;
import android.view.View;

final class RetrieveOkListener implements View.OnClickListener {
	private RetrieveActivity retrieveActivity;

	RetrieveOkListener(RetrieveActivity retrieveActivity) {
		this.retrieveActivity = retrieveActivity;

	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(retrieveActivity, LogActivity.class);
		retrieveActivity.startActivity(intent);
		retrieveActivity.finish();
	}

}
