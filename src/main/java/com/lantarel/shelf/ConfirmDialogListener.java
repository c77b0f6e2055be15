/*
 * On dialog confirmation, clears the activity history kept by BaseActivity, then asks the owning
 * menu listener's page to exit the app.
 */
package com.lantarel.shelf;

import android.content.DialogInterface;

import com.lantarel.menu.BaseActivity;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {

  private MenuItemClickListener owner;

  ConfirmDialogListener(MenuItemClickListener owner) {
    this.owner = owner;
  }

  public final void onClick(DialogInterface dialog, int which) {

    // History is reset before the page exits the app.
    BaseActivity.resetHistory();
    owner.page.exitApp();
    return;
  }
}
