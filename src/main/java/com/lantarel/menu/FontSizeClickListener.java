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
                // Keeps progress within 0 to 30: minus does nothing at 0 and plus does nothing at
                // 30.
                if (activity.fontProgress > 0) {
                    activity.decreaseFont(seekBar);
                }
                break;
            case R.id.btn_font_pl:
                if (activity.fontProgress < 30) {
                    activity.increaseFont(seekBar);
                }
                break;
             default:
                 break;
        }
        // Applies and refreshes even when the limit blocked the change or the id matched neither
        // button.
        activity.applyFontSize();
        Log.e("aone1","click");
        activity.updateFontControls(panel,seekBar,cutButton,addButton,topLayout,bottomLayout);
        // This label comes from baseFontSize minus fontSizeOffset, not from 10 plus progress.
        fontSizeText.setText("字体大小" + " ：" + String.valueOf(ReaderSettings.baseFontSize - activity.fontSizeOffset));
    }
}
