/*
 * Validates the typed page number and jumps the in-reader chapter list to that page. Empty input
 * shows the empty toast, and numbers outside 1 to pageCount, including unparsable text, show the
 * overflow toast. A valid number becomes a zero-based pageIndex; the page is then reloaded and the
 * label, buttons and adapter refreshed. The soft keyboard is hidden in every branch.
 */
package com.lantarel.shelf;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class GotoPageInputConfirmListener implements DialogInterface.OnClickListener {

  private final EditText pageInput;
  private GotoPageClickListener2 owner;

  GotoPageInputConfirmListener(GotoPageClickListener2 owner, EditText pageInput) {
    this.owner = owner;
    this.pageInput = pageInput;
  }

  public final void onClick(DialogInterface dialoginterface, int which) {
    int result;
    String nextPage = pageInput.getEditableText().toString();
    if (nextPage.equals("")) {
      InputMethodManager immInputNone = (InputMethodManager)owner.reader.getSystemService(Context.INPUT_METHOD_SERVICE);
      immInputNone.hideSoftInputFromWindow(pageInput.getWindowToken(), 0);
      owner.emptyToast.show();
    } else {
      // Unparsable text, such as letters or a value past int range, becomes 0, which the range
      // check then rejects.
      try {
        result = new Integer(nextPage).intValue();
      } catch (NumberFormatException e) {
        result = 0;
      }
      InputMethodManager immInput = (InputMethodManager)owner.reader.getSystemService(Context.INPUT_METHOD_SERVICE);
      pageInput.clearFocus();
      immInput.hideSoftInputFromWindow(pageInput.getWindowToken(), 0);

      // Input is one-based: with pageCount 5, entering 3 sets pageIndex 2 and the label reads 3/5,
      // while 0 or 6 is rejected.
      if (result > 0 && result <= owner.reader.pageCount) {
        owner.reader.pageIndex = result - 1;
        owner.reader.reloadPage(owner.reader.pageIndex, owner.reader.descending, owner.reader.onlyContent);
        owner.reader.pageNumText.setText((owner.reader.pageIndex + 1) + "/" + owner.reader.pageCount);
        owner.reader.updateButtons();
        owner.reader.adapter.notifyDataSetChanged();
      } else {
        InputMethodManager immInputNone = (InputMethodManager)owner.reader.getSystemService(Context.INPUT_METHOD_SERVICE);
        immInputNone.hideSoftInputFromWindow(pageInput.getWindowToken(), 0);
        owner.overflowToast.show();
      }

    }

  }

}
