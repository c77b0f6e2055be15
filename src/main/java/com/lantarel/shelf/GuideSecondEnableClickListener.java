/*
 * Second guide choice: it turns pre-reading on in AdvancedSettings for the activity, then moves
 * the guide on to its shortcut step.
 */
package com.lantarel.shelf;

import android.view.View;

import com.lantarel.advancedSettings.AdvancedSettings;

final class GuideSecondEnableClickListener implements View.OnClickListener
{
    private FreshmanGuideActivity activity;
    
    GuideSecondEnableClickListener(FreshmanGuideActivity a)
    {
        activity = a;
    }
    
    @Override
    public void onClick(View v)
    {
        AdvancedSettings.setPreReading(activity, true);
        FreshmanGuideActivity.showShortcutStep(activity);
    }
    
}
