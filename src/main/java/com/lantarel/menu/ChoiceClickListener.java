package com.lantarel.menu;

import android.content.DialogInterface;

import com.zalratec.ReaderSettings;

final class ChoiceClickListener implements DialogInterface.OnClickListener {
    private MenuDemoActivity activity;

    ChoiceClickListener(MenuDemoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final DialogInterface dialog, final int id) {
        final int whichButton = id;
        // The chosen position becomes autoSetIdx, which indexes TimeOptions.values for the
        // auto-play delay.
        ReaderSettings.autoSetIdx = whichButton;
    }
 }
