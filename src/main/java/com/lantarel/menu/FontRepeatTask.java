/*
 * Repeating task for a held font button. While the view stays pressed, it steps the activity's
 * font progress down or up through MenuDemoActivity and posts itself again every 300 ms.
 */
package com.lantarel.menu;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lantarel.R;

final class FontRepeatTask implements Runnable {
    private final Handler handler;
    private final View pressedView;
    private final SeekBar seekBar;
    private final TextView valueText;
    private FontSizeLongClickListener owner;

    FontRepeatTask(FontSizeLongClickListener fontSizeLongClickListener,
                   View view, SeekBar seekbar, TextView textView, Handler handler) {
        owner = fontSizeLongClickListener;
        pressedView = view;
        seekBar = seekbar;
        valueText = textView;
        this.handler = handler;
    }

    public final void run() {
        // The loop ends at the first run after release or at a bound, because the task is
        // re-posted only after a step. A minus step runs only while fontProgress is above 1, a
        // plus step only while it is below 30.
        if (pressedView.isPressed())
            switch (pressedView.getId()) {
                case R.id.btn_font_mi:
                    if (owner.activity.fontProgress > 1) {
                        MenuDemoActivity.decreaseFontProgress(owner.activity, seekBar);
                        handler.postDelayed(this, 300L);
                    }
                    return;
                case R.id.btn_font_pl:
                    if (owner.activity.fontProgress < 30) {
                        MenuDemoActivity.increaseFontProgress(owner.activity, seekBar);
                        handler.postDelayed(this, 300L);
                    }
                    Log.e("aone1", "long");
                    return;
            }
    }
}
