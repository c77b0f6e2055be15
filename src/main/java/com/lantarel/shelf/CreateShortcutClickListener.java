/*
 * Handles the guide's shortcut choice. It builds a launch intent for LoadingActivity, wraps it
 * with a name and the app icon in a broadcast to the launcher's install-shortcut action, then
 * moves the guide to its finish step.
 */
package com.lantarel.shelf;

import android.content.Intent;
import android.view.View;

import com.lantarel.R;

final class CreateShortcutClickListener implements View.OnClickListener
{
    private FreshmanGuideActivity activity;
    
    CreateShortcutClickListener(FreshmanGuideActivity a)
    {
        activity = a;
    }
    
    @Override
    public void onClick(View v)
    {
        FreshmanGuideActivity act = activity;
        Intent intent = new Intent();
        intent.setClass(act, LoadingActivity.class);

        // The MAIN action and LAUNCHER category make the shortcut start the app the way the
        // launcher icon does.
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

        // shortcut name
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, "口袋阅读");
        // shortcut icon
        Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(act, R.drawable.icon);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // A false "duplicate" extra asks the launcher not to add a second shortcut if one already
        // exists.
        shortcut.putExtra("duplicate", false);

        act.sendBroadcast(shortcut);
        
        // The guide moves to its last step right after the broadcast, whatever the launcher does with it.
        FreshmanGuideActivity.showFinishStep(activity);
    }
    
}
