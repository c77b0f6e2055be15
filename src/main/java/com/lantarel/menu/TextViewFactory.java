/*
 * Builds each TextView that a ViewSwitcher asks for: single-line white text that fills its parent
 * and scrolls as a marquee.
 */
package com.lantarel.menu;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

// 生成单行滚动显示的TextView
final class TextViewFactory implements ViewSwitcher.ViewFactory {
    private MenuDemoActivity activity;
    private final Context context;
    
    TextViewFactory(MenuDemoActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }
    
    @Override
    public final View makeView() {     
        TextView tv = new TextView(context);      
        // FILL_PARENT is the older name for MATCH_PARENT.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);      
        tv.setLayoutParams(params);      
        tv.setSingleLine(true);      
        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);      
        // A marquee only scrolls while its view is focused or selected, so the view is made
        // focusable, including in touch mode.
        tv.setFocusable(true);      
        // A limit of -1 repeats the marquee forever.
        tv.setMarqueeRepeatLimit(-1);      
        tv.setFocusableInTouchMode(true);      
        tv.setHorizontallyScrolling(true);      
        tv.setTextColor(Color.WHITE);      
        return tv;
    }
}
