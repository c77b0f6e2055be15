/*
 * Click handler that closes the LogActivity it was built with.
 */
package com.lantarel.register;

import android.view.View;

final class LogBackListener implements View.OnClickListener {
	private LogActivity logActivity;

	LogBackListener(LogActivity logActivity) {
		this.logActivity = logActivity;

	}

	@Override
	public final void onClick(View v) {
		logActivity.finish();

	}

}
