/*
 * Closes the guide activity it was given when the view is clicked.
 */
package com.lantarel.shelf;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    private FreshmanGuideActivity activity;

    FinishClickListener(final FreshmanGuideActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }

}
