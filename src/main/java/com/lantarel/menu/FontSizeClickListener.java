/*
 * Handles the minus and plus buttons beside the font size seek bar. A tap changes fontProgress
 * through the activity helpers, but only while it stays within 0 to 30. It then applies the size
 * as a preview, restarts the popup panel animation and rewrites the size label from the preview
 * size.
 */
package com.lantarel.menu;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lantarel.R;
import com.zalratec.ReaderSettings;

// 给字体大小按钮设置监听器
final class FontSizeClickListener implements View.OnClickListener {
    private MenuDemoActivity activity;
    private final SeekBar seekBar;
    private final TextView fontSizeText;
    private final View panel;
    private final Button cutButton;  
    private  final Button addButton;
    private  final RelativeLayout topLayout;
    private final LinearLayout bottomLayout;

    FontSizeClickListener(MenuDemoActivity activity, SeekBar seekBar, TextView text,
                                 View panel,Button cutButton, Button addButton,
                                 RelativeLayout topLayout,LinearLayout bottomLayout) {
        this.activity = activity;
        this.seekBar = seekBar;
        this.fontSizeText = text;
        this.panel = panel;
        this.cutButton = cutButton;  
        this.addButton = addButton;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
    }
    
    @Override
    public final void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_font_mi:
                // The guards keep the progress in 0 to 30. At 0 minus changes nothing and at 30
                // plus changes nothing, but the preview, animation and label steps below still
                // run.
                if (activity.fontProgress > 0) {
                    MenuDemoActivity.decreaseFontProgress(activity, seekBar);
                }
                break;
            case R.id.btn_font_pl:
                if (activity.fontProgress < 30) {
                    MenuDemoActivity.increaseFontProgress(activity, seekBar);
                }
                break;
             default:
                 break;
        }
        // This runs for every id, including ids the switch ignores, so even a click that changed
        // nothing refreshes the preview.
        MenuDemoActivity.applyPreviewFontSize(activity);
        Log.e("aone1","click");
        // It gets the panel, the seek bar, both buttons and the top and bottom layouts this
        // listener was built with.
        MenuDemoActivity.startPopupAnimation(activity,panel,seekBar,cutButton,addButton,topLayout,bottomLayout);
        // The label shows the preview size minus fontPaddingOffset, i.e. 10 plus progress.
        fontSizeText.setText("字体大小" + " ：" + String.valueOf(ReaderSettings.previewWordSize - activity.fontPaddingOffset));
    }
}
