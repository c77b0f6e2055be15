/*
 * Dialog button handler that opens the update download page through UpdateChecker with the context
 * given at construction; the dialog and button index are not consulted.
 */
package com.lantarel.shelf;

import android.content.Context;
import android.content.DialogInterface;

import com.lantarel.advancedSettings.UpdateChecker;

final class SettingsDialogListener implements DialogInterface.OnClickListener {

  private ShelfFramePage page;
  private final Context context;

  SettingsDialogListener(ShelfFramePage page, Context context) {
    this.page = page;
    this.context = context;
  }

  public final void onClick(DialogInterface dialog, int which) {

    UpdateChecker.openDownloadPage(context);
  }
}
