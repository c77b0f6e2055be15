/*
 * On a long press, posts a LightRepeatTask to a new Handler with this listener, the pressed view,
 * the seek bar, the handler and a fixed step.
 */
package com.lantarel.menu;

import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;

// 长按触发
final class RepeatLongClickListener implements View.OnLongClickListener {
    private final SeekBar seekBar;
    /**
     * This amount is fixed at construction and handed to each LightRepeatTask.
     */
    private final int step;
    final MenuDemoActivity activity;
    
    RepeatLongClickListener(MenuDemoActivity activity, SeekBar sb, int step) {
        this.activity = activity;
        this.seekBar = sb;
        this.step = step;
    }
    
    @Override
    public final boolean onLongClick(View v) {
        Handler handler = new Handler();
        handler.post(new LightRepeatTask(this, v, seekBar, handler, step));
        return true;
    }

}
