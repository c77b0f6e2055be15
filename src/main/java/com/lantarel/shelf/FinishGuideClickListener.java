/*
 * Ends the guide on click by finishing the FreshmanGuideActivity passed in.
 */
package com.lantarel.shelf;

import android.view.View;

final class FinishGuideClickListener implements View.OnClickListener
{
    private FreshmanGuideActivity activity;
    
    FinishGuideClickListener(FreshmanGuideActivity a)
    {
        activity = a;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
    
}
