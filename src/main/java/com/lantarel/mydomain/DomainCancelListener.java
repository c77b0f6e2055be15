/*
 * On dialog cancel, sets the shared BookData flags so DomainChoiceHandler skips its category
 * dialog and ModifyResultHandler ignores its result.
 */
package com.lantarel.mydomain;

import android.content.DialogInterface;

import com.lantarel.bookactions.BookData;

final class DomainCancelListener implements DialogInterface.OnCancelListener {
  @Override
  public final void onCancel(DialogInterface dialog) {
    BookData.connectionFinished = true;
    BookData.connecting = false;
  }

  DomainCancelListener(RevampDomainActivity activity) {
    this.activity = activity;
  }

  private RevampDomainActivity activity;
}
