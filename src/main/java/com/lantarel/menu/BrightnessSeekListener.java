/*
 * Seek bar listener that stores the progress as the activity's brightness step and applies a
 * screen brightness of (step + 1) / 10, kept between 0.1 and 1.
 */
package com.lantarel.menu;

import android.util.Log;
import android.widget.SeekBar;

final class BrightnessSeekListener implements
        SeekBar.OnSeekBarChangeListener {

    private MenuDemoActivity activity;

    BrightnessSeekListener(final MenuDemoActivity activity) {
        this.activity = activity;
    }

    public final void onProgressChanged(final SeekBar seekBar, final int pro,
                                        final boolean arg2) {
        activity.brightness = pro;

        Log.v("light", "seek onProgressChanged progress = " + pro);
        // Example: progress 4 gives 0.5, progress 12 gives 1.3, which is capped to 1, and progress
        // 0 or less gives 0.1.
        float lightness = (pro + 1) / 10.0f;
        System.out.println("p light ==" + lightness);
        if (pro > 0 && lightness >= 0.1) {
            lightness = lightness <= 1 ? lightness : 1;
        } else
            lightness = 0.1f;

        MenuDemoActivity.applyBrightness(activity, lightness);
    }

    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
