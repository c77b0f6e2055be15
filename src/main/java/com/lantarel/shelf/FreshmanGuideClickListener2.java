/*
 * Dialog button handler that opens FreshmanGuideActivity from the shelf page, but only when the
 * page's guidePageShow flag is set; otherwise the click does nothing.
 */
package com.lantarel.shelf;

import android.content.DialogInterface;
import android.content.Intent;

final class FreshmanGuideClickListener2 implements DialogInterface.OnClickListener {

  private ShelfFramePage page;

  FreshmanGuideClickListener2(ShelfFramePage page) {
    this.page = page;
  }

  public final void onClick(DialogInterface dialog, int which) {

    if (page.guidePageShow) {
      Intent intent = new Intent(page, FreshmanGuideActivity.class);
      page.startActivity(intent);
    }
  }
}
