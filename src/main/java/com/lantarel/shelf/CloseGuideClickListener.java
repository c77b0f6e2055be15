/*
 * Closes the guide screen on click by finishing the FreshmanGuideActivity it was given.
 */
package com.lantarel.shelf;

import android.view.View;

final class CloseGuideClickListener implements View.OnClickListener
{
    private FreshmanGuideActivity activity;
    
    CloseGuideClickListener(FreshmanGuideActivity a)
    {
        activity = a;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
    
}
