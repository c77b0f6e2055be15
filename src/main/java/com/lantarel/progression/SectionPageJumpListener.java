/*
 * Confirm-button handler of SectionActivity's page dialog: empty input hides the keyboard and
 * shows the empty toast, input outside 1..pageCount or not numeric shows the overflow toast, and a
 * valid page updates currentPage and startRecord and reloads.
 */
package com.lantarel.progression;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

final class SectionPageJumpListener implements android.content.DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String chpStr = editText.getEditableText().toString();
		if(chpStr.equals("")) {
			((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			toastEmpty.show();
		} else {
			int chpNum;
			try {
				chpNum = new Integer(chpStr);
			} catch (NumberFormatException e) {
				// Unparseable text becomes 0 so it fails the range check below.
				chpNum = 0;
			}
			
			//主动取消编辑框的焦点的目的是为了隐藏软键盘
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);  
            //这个地方如果不清除焦点的话，在点击其他EditText的时候，点击删除按钮，会奇怪的发现软键盘还在。  
            editText.clearFocus();
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            
			if(chpNum<=0 || chpNum>activity.pageCount) {
				((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				toastOverflow.show();
			} else {
				activity.currentPage = chpNum;
				// startRecord is the page's 1-based first record: page 3 with pageSize 20 gives
				// (3-1)*20+1 = 41.
				activity.startRecord = (activity.currentPage - 1) * activity.pageSize + 1;

				activity.loadSections();
				// The label and adapter are set at once; the loaded rows come later through
				// SectionDataHandler, which binds a new adapter.
				activity.pageIndexText.setText(activity.currentPage + "/" + activity.pageCount);
				activity.sectionList.setAdapter(activity.sectionAdapter);


			}
		}
	}
	
	SectionPageJumpListener(SectionActivity activity, EditText editText, Toast toastEmpty,
			Toast toastOverflow) {
		this.activity = activity;
		this.editText = editText;
		this.toastEmpty = toastEmpty;
		this.toastOverflow = toastOverflow;
	}

	private SectionActivity activity;
	private final EditText editText;
	private final Toast toastEmpty;
	private final Toast toastOverflow;
}
