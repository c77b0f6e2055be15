/*
 * On a long press of a font size button, posts a FontRepeatTask to a new Handler, passing this
 * listener, the pressed view, the seek bar, the label and the handler.
 */
package com.lantarel.menu;

import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

// 长按字体
final class FontSizeLongClickListener implements View.OnLongClickListener {
    final MenuDemoActivity activity;
    private final SeekBar seekBar;
    /**
     * This is the label TextView passed in as text, and it is handed on to FontRepeatTask.
     */
    private final TextView brightnessText;
    
    FontSizeLongClickListener(MenuDemoActivity activity, SeekBar sb, TextView text) {
        this.activity = activity;
        this.seekBar = sb;
        this.brightnessText = text;
    }
    
    @Override
    public final boolean onLongClick(View v) {
        Handler handler = new Handler();
        handler.post(new FontRepeatTask(this, v, seekBar, brightnessText, handler));
        // Returning true consumes the long press.
        return true;
    }
}
