/*
 * Dialog in the menu theme that dismisses itself when the Menu key is pressed while it shows. It
 * still passes the key on to the default handling.
 */
package com.lantarel.menu;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.lantarel.R;

public final class MenuDialog extends Dialog {

    public MenuDialog(final Context context) {
        super(context, R.style.Theme_pfDialog);
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && isShowing()) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }
}
