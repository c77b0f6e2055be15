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
        // Ends the guide through dismissGuide rather than finish().
        FreshmanGuideActivity.dismissGuide(activity);
    }
    
}
