/*
 * Repeating task for a held cut or add button. While the view stays pressed, it moves the go-to
 * progress one step through MenuDemoActivity and posts itself again every 50 ms.
 */
package com.lantarel.menu;

import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lantarel.R;

final class RepeatAdjustTask implements Runnable {
    private final Handler handler;
    private final View pressedView;
    private final SeekBar seekBar;
    private final TextView valueText;
    private CutAddLongClickListener owner;

    RepeatAdjustTask(CutAddLongClickListener cutAddLongClickListener, View view, SeekBar seekBar,
                     TextView valText, Handler handler) {
        owner = cutAddLongClickListener;
        pressedView = view;
        this.seekBar = seekBar;
        valueText = valText;
        this.handler = handler;
    }

    public final void run() {
        // The loop stops at the first run after release. This task has no range check of its own,
        // so each run steps once.
        if (pressedView.isPressed()) {
            switch (pressedView.getId()) {
                case R.id.btn_cut:
                    MenuDemoActivity.decreaseGotoProgress(owner.activity, seekBar, valueText);
                    handler.postDelayed(this, 50L);
                    break;

                case R.id.btn_add:
                    MenuDemoActivity.increaseGotoProgress(owner.activity, seekBar, valueText);
                    handler.postDelayed(this, 50L);
                    break;
            }
        }
    }
}
