/*
 * Guide choice handler: it turns image download on in AdvancedSettings for the activity, then
 * moves the guide on to its preload step.
 */
package com.lantarel.shelf;

import android.view.View;

import com.lantarel.advancedSettings.AdvancedSettings;

final class GuideEnableClickListener implements View.OnClickListener
{
    private FreshmanGuideActivity activity;
    
    GuideEnableClickListener(FreshmanGuideActivity a)
    {
        activity = a;
    }
    
    @Override
    public void onClick(View v)
    {
        AdvancedSettings.setImgDownload(activity, true);
        FreshmanGuideActivity.showPreloadStep(activity);
    }
    
}
