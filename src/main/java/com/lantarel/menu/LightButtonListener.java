/*
 * Click handler for the two brightness buttons. Each click moves the activity's brightness step by
 * one within 0 to maxProgress, moves the seek bar to match and applies the new brightness to the
 * screen.
 */
package com.lantarel.menu;

import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.lantarel.R;

final class LightButtonListener implements View.OnClickListener {

    private final int maxProgress;
    private final SeekBar seekBar;

    private MenuDemoActivity activity;

    LightButtonListener(final MenuDemoActivity activity,
                        final int maxProgress,
                        final SeekBar seekBar) {
        this.activity = activity;
        this.maxProgress = maxProgress;
        this.seekBar = seekBar;
    }

    public final void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btn_light_small:
                // Lower bound is step 0. Brightness is (step + 1) / 10, capped at 1, so going from
                // step 3 to step 2 applies 0.3.
                if (activity.brightness > 0) {
                    activity.brightness--;
                    seekBar.setProgress(activity.brightness);
                    float progress = activity.brightness;

                    progress = (progress + 1) / 10.0f;

                    progress = progress <= 1 ? progress : 1;

                    MenuDemoActivity.applyBrightness(activity, progress);


                    Log.e("light", "click light small");
                }
                break;
            case R.id.btn_light_big:
                // Upper bound is maxProgress; the value from progressToBrightness is capped at 1
                // before it is applied.
                if (activity.brightness < maxProgress) {
                    Log.v("light",
                            "bf bright_progress = " + activity.brightness);
                    activity.brightness++;
                    Log.v("light", "lastPro =" + seekBar.getProgress());
                    seekBar.setProgress(activity.brightness);
                    Log.v("light",
                            "af bright_progress = " + activity.brightness);
                    float progress = MenuDemoActivity.progressToBrightness(activity.brightness);

                    progress = progress <= 1 ? progress : 1;
                    MenuDemoActivity.applyBrightness(activity, progress);

                    Log.e("light", "click light big");
                }
                break;

        }
    }
}
