/*
 * Validates the typed page number for the chapter list opened through GotoPageClickListener and
 * jumps to that page. Empty input shows the empty-input toast, and values outside 1 to pageCount,
 * including unparsable text, show the overflow toast. A valid value becomes a zero-based
 * pageIndex; the page is then reloaded and the label, buttons and adapter refreshed. The soft
 * keyboard is hidden on every path.
 */
package com.lantarel.shelf;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class GotoPageInputConfirmListenerAlt implements DialogInterface.OnClickListener {

  private final EditText pageInput;
  private GotoPageClickListener owner;

  GotoPageInputConfirmListenerAlt(GotoPageClickListener owner, EditText pageInput) {
    this.owner = owner;
    this.pageInput = pageInput;
  }

  public final void onClick(DialogInterface dialog, int which) {
    int result;
    String nextPage = pageInput.getEditableText().toString();
    if (nextPage.equals("")) {
      InputMethodManager immInputNone = (InputMethodManager)owner.chapterList.getSystemService(Context.INPUT_METHOD_SERVICE);
      immInputNone.hideSoftInputFromWindow(pageInput.getWindowToken(), 0);
      owner.emptyInputToast.show();
    } else {
      // Text that is not a decimal int, such as "abc" or a number past int range, falls back to 0
      // so the range check rejects it.
      try {
        result = new Integer(nextPage).intValue();
      } catch (NumberFormatException e) {
        result = 0;
      }
      InputMethodManager immInputNone = (InputMethodManager)owner.chapterList.getSystemService(Context.INPUT_METHOD_SERVICE);
      pageInput.clearFocus();
      immInputNone.hideSoftInputFromWindow(pageInput.getWindowToken(), 0);

      // Input is one-based: with pageCount 8, entering 8 gives pageIndex 7 and label 8/8, while 9
      // is refused.
      if (result > 0 && result <= owner.chapterList.pageCount) {
        owner.chapterList.pageIndex = result - 1;
        owner.chapterList.reloadPage(owner.chapterList.pageIndex, owner.chapterList.descending, owner.chapterList.onlyContent);
        owner.chapterList.pageNumText.setText((owner.chapterList.pageIndex + 1) + "/" + owner.chapterList.pageCount);
        owner.chapterList.updateButtons();
        owner.chapterList.adapter.notifyDataSetChanged();

      } else {
        InputMethodManager imimInputNone = (InputMethodManager)owner.chapterList.getSystemService(Context.INPUT_METHOD_SERVICE);
        imimInputNone.hideSoftInputFromWindow(pageInput.getWindowToken(), 0);
        owner.overflowToast.show();
      }

    }

  }

}
