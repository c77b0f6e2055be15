/*
 * Handles the confirm button of a page-number dialog for a Booktabulation: it reads the typed
 * page, shows one of two toasts for empty or out-of-range input, and otherwise moves the
 * Booktabulation to that page and calls its loadPage.
 */
package com.lantarel.progression;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

final class PageJumpListener implements android.content.DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The text is read each time the button is pressed; an empty string skips parsing and only
		// hides the keyboard and shows the empty toast.
		String chpStr = editText.getEditableText().toString();
		if(chpStr.equals("")) {
			((InputMethodManager)booktabulation.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			toastEmpty.show();
		} else {
			int chpNum;
			try {
				chpNum = new Integer(chpStr);
			} catch (NumberFormatException e) {
				chpNum = 0; // unparseable input takes the out-of-range path below
			}
			
			//主动取消编辑框的焦点的目的是为了隐藏软键盘
            InputMethodManager imm = (InputMethodManager)booktabulation.getSystemService(Context.INPUT_METHOD_SERVICE);  
            //这个地方如果不清除焦点的话，在点击其他EditText的时候，点击删除按钮，会奇怪的发现软键盘还在。  
            editText.clearFocus();
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            
			// Valid pages run from 1 to booktabulation.pageCount inclusive.
			if(chpNum<=0 || chpNum>booktabulation.pageCount) {
				((InputMethodManager)booktabulation.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				toastOverflow.show();
			} else {
				booktabulation.currentPage = chpNum;
				// pageIndex is the 1-based first record of the page: page 3 with pageSize 10 gives
				// (3-1)*10+1 = 21.
				booktabulation.pageIndex = (booktabulation.currentPage - 1) * booktabulation.pageSize + 1;
				// Both arguments go to loadPage as strings, the first being bookIndex minus one.
				booktabulation.loadPage((booktabulation.bookIndex-1)+"", booktabulation.pageIndex+"");
			}
		}
	}
	
	PageJumpListener(Booktabulation booktabulation, EditText editText, Toast toastEmpty,
			Toast toastOverflow) {
		this.booktabulation = booktabulation;
		this.editText = editText;
		this.toastEmpty = toastEmpty;
		this.toastOverflow = toastOverflow;
	}



	private Booktabulation booktabulation;
	private final EditText editText;
	private final Toast toastEmpty;
	private final Toast toastOverflow;
}
