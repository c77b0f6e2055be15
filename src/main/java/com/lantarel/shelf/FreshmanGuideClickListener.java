package com.lantarel.shelf;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Any click ends the guide.
 */
final class FreshmanGuideClickListener implements OnClickListener {
	private FreshmanGuideActivity activity;

	FreshmanGuideClickListener(FreshmanGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		FreshmanGuideActivity.finishGuide(activity);
	}
}
