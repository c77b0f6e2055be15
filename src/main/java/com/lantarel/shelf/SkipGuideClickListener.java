package com.lantarel.shelf;

import android.view.View;

final class SkipGuideClickListener implements View.OnClickListener
{
    private FreshmanGuideActivity activity;
    
    SkipGuideClickListener(FreshmanGuideActivity a)
    {
        activity = a;
    }
    
    @Override
    public void onClick(View v)
    {
        // Skips the shortcut and shows the guide's last step.
        FreshmanGuideActivity.showFinishStep(activity);
    }
    
}
