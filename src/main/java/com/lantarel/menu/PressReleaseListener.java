/*
 * Touch listener for the jump control. When the finger lifts, it moves the book to the chosen
 * position, redraws the reader, shows the two step buttons again and starts the popup animation
 * through MenuDemoActivity.
 */
package com.lantarel.menu;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

final class PressReleaseListener implements View.OnTouchListener {

    private final int steps;
    private final Button smallButton;
    private final Button bigButton;
    private final View panel;
    private final SeekBar seekBar;
    private final RelativeLayout topLayout;
    private final LinearLayout bottomLayout;
    private MenuDemoActivity activity;

    PressReleaseListener(final MenuDemoActivity activity,
                         final int steps,
                         final Button smallButton, final Button bigButton,
                         final View panel,
                         final SeekBar seekBar, final RelativeLayout topLayout,
                         final LinearLayout bottomLayout) {

        this.activity = activity;
        this.steps = steps;
        this.smallButton = smallButton;
        this.bigButton = bigButton;
        this.panel = panel;
        this.seekBar = seekBar;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
    }

    public final boolean onTouch(final View view,
                                 final MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // The target fraction is gotoProgress / steps as a float; 250 of 1000 steps jumps to
            // 0.25, in the book's own format.
            float target = (float) activity.gotoProgress / steps;
            activity.book.gotoPercent(target,
                    activity.book.getFormat());
            activity.refreshReader();

            smallButton.setVisibility(View.VISIBLE);
            bigButton.setVisibility(View.VISIBLE);
            Log.e("aone1", "touch up");
            MenuDemoActivity.startPopupAnimation(
                    activity, panel, seekBar, smallButton,
                    bigButton, topLayout, bottomLayout);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
