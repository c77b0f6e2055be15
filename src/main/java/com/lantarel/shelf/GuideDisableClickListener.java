/*
 * Guide choice handler: it turns image download off in AdvancedSettings for the activity, then
 * moves the guide on to its preload step.
 */
package com.lantarel.shelf;

import android.view.View;

import com.lantarel.advancedSettings.AdvancedSettings;

final class GuideDisableClickListener implements View.OnClickListener
{
    private FreshmanGuideActivity activity;
    
    GuideDisableClickListener(FreshmanGuideActivity a)
    {
        activity = a;
    }
    
    @Override
    public void onClick(View v)
    {
        AdvancedSettings.setImgDownload(activity, false);
        FreshmanGuideActivity.showPreloadStep(activity);
    }
    
}
