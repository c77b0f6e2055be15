package com.lantarel.shelf;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Any click starts the setup steps with the image mode step.
 */
final class FreshmanGuideClickListener implements OnClickListener {
	private FreshmanGuideActivity activity;

	FreshmanGuideClickListener(FreshmanGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		FreshmanGuideActivity.showImageModeStep(activity);
	}
}
