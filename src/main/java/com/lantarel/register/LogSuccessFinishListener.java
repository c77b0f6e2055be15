/*
 * Click handler that finishes the LogSuccess screen it was constructed with.
 */
package com.lantarel.register;

import android.view.View;

final class LogSuccessFinishListener implements View.OnClickListener {
	private LogSuccess logSuccess;

	LogSuccessFinishListener(LogSuccess logSuccess) {
		this.logSuccess = logSuccess;

	}

	@Override
	public final void onClick(View v) {
		logSuccess.finish();
	}

}
