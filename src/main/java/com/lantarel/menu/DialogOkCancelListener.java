/*
 * Handles the OK and Cancel buttons of the font size popup. OK applies the chosen size, lays the
 * book out again from the current page in a way that depends on its format, refreshes the reader,
 * saves the size and closes the popup. Cancel only refreshes and closes it.
 */
package com.lantarel.menu;

import android.view.View;

import com.lantarel.R;
import com.zalratec.ReaderSettings;

// 设置对话框ok和取消的按钮事件
final class DialogOkCancelListener implements View.OnClickListener {
    private MenuDemoActivity activity;
    
    DialogOkCancelListener(MenuDemoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View src) {
        switch(src.getId()) {
            case R.id.id_btOK:
                MenuDemoActivity.applyFontSize(activity);
                // Format codes pick the layout routine: 0 uses rearrangeByPercent, 3 uses
                // rearrangeTxt, and 4 uses rearrangePackEkd. Code 5 picks between the last two by
                // ReaderSettings.continuousRead, and any other code skips this step.
                int mode = this.activity.book.getFormat();
                if (mode == 0) {
                    this.activity.book.rearrangeByPercent(this.activity.bookWidget.getIndexPage());
                } else if (mode == 3) {
                    this.activity.book.rearrangeTxt(this.activity.bookWidget.getIndexPage());
                } else if (mode == 4) {
                    this.activity.book.rearrangePackEkd(this.activity.bookWidget.getIndexPage());
                } else if (mode == 5) {
                    if(ReaderSettings.continuousRead)
                        this.activity.book.rearrangePackEkd(this.activity.bookWidget.getIndexPage());
                    else
                        this.activity.book.rearrangeTxt(this.activity.bookWidget.getIndexPage());
                }
                activity.refreshReader();
                // The size is stored under FONT_SIZE_KEY only on OK, so Cancel leaves the saved
                // value as it was.
                this.activity.prefsDemo.putInt(ReaderSettings.FONT_SIZE_KEY, ReaderSettings.wordSize);
                activity.fontPopup.dismiss();
                activity.fontPopup = null;
                break;
            case R.id.id_btCancel:
                // Cancel refreshes the reader without applying or saving any size.
                activity.refreshReader();
                activity.fontPopup.dismiss();
                activity.fontPopup = null;
                break;
            default:
                break;
        }
    }

}
