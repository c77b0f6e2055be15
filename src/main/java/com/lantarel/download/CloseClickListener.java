/*
 * Click handler that closes the given Managedownload activity; it serves as that screen's close
 * button.
 */
package com.lantarel.download;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	private Managedownload activity;

	/**
	 * 
	 * @param act  就是当前activity
	 */
	CloseClickListener(Managedownload act) {
		activity = act;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
