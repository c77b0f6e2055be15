package com.lantarel.bookmain;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

/**
 *As a dialog positive button clicked listener of MemberActivity.
 */
final class MemberPageJumpListener implements DialogInterface.OnClickListener
{
	
	private MemberActivity activity;
	private final EditText input;
	private final Toast emptyToast,rangeToast;
	
	/**
	 * Create a new MemberPageJumpListener to handle page jump event in MemberActivity.
	 * @param activity The MemberActivity
	 * @param input The user input EditText.
	 * @param emptyToast The Toast to show when the input is empty.
	 * @param rangeToast The Toast to show when the input number are not in page ranges. 
	 */
	MemberPageJumpListener(MemberActivity activity, EditText input,Toast emptyToast,Toast rangeToast) 
	{
		this.activity = activity;
		this.input = input;
		this.emptyToast = emptyToast;
		this.rangeToast = rangeToast;
	}
	
	/**
	 * Loads the typed page of the member list. The keyboard is hidden on every path before any
	 * toast is shown.
	 */
	@Override
	public final void onClick(@SuppressWarnings("unused") final DialogInterface arg0, @SuppressWarnings("unused") final int arg1) 
	{
		String value = input.getEditableText().toString();
		
		if(value.equals("")) {
			  InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			  imm.hideSoftInputFromWindow(input.getWindowToken(), 0); 
			  emptyToast.show();
		} else {
			int pageNum;
			try {
				pageNum = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				// Text that is not a valid int is treated as out of range.
				pageNum = 0;
			}
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			input.clearFocus();
		    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);    
			// Only pages from 1 to pageCount are accepted. Other numbers show rangeToast and leave
			// pageNumber unchanged.
			if(pageNum>0&&pageNum<=activity.pageCount)
			{
				activity.pageNumber = pageNum;
				// pageNumber is set first because it is used here. startRecord is 1-based: page 4
				// with recordCount 20 gives (4-1)*20+1 = 61.
				activity.startRecord = (activity.pageNumber - 1) * activity.recordCount + 1;
				activity.loadData();
			}
			else
			{
				InputMethodManager imm1 = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			    imm1.hideSoftInputFromWindow(input.getWindowToken(), 0);   
			    rangeToast.show();
			}
		}
	}
}
