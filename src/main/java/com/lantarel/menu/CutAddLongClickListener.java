/*
 * On a long press of a minus or plus button, posts a RepeatAdjustTask to a new Handler, passing
 * this listener, the pressed view, the seek bar, the label and the handler.
 */
package com.lantarel.menu;

import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

// 长按触发
final class CutAddLongClickListener implements View.OnLongClickListener {
    final MenuDemoActivity activity;
    private final SeekBar seekBar;
    private final TextView fontSizeText;
    
    CutAddLongClickListener(MenuDemoActivity activity, SeekBar seekBar, TextView text) {
        this.activity = activity;
        this.seekBar = seekBar;
        this.fontSizeText = text;
    }
    
    @Override
    public final boolean onLongClick(View v) {
        // The handler is bound to the thread that gets the long click, so the task runs on that
        // same thread.
        Handler handler = new Handler();
        handler.post(new RepeatAdjustTask(this, v, seekBar, fontSizeText, handler));
        // Returning true consumes the long press.
        return true;
    }
}
