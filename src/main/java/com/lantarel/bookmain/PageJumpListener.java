package com.lantarel.bookmain;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

/**
 *As a dialog positive button clicked listener of CommentmainActivity.
 */
final class PageJumpListener implements DialogInterface.OnClickListener
{
	
	private CommentmainActivity activity;
	private final EditText input;
	private final Toast emptyToast,rangeToast;
	
	/**
	 * Create a new listener to handle page jump event in CommentmainActivity.
	 * @param activity The CommentmainActivity
	 * @param input The user input EditText.
	 * @param emptyToast The Toast to show when the input is empty.
	 * @param rangeToast The Toast to show when the input number are not in page ranges. 
	 */
	PageJumpListener(CommentmainActivity activity,EditText input,Toast emptyToast,Toast rangeToast) 
	{
		this.activity = activity;
		this.input = input;
		this.emptyToast = emptyToast;
		this.rangeToast = rangeToast;
	}
	
	/**
	 * Loads the page number typed in the dialog. The keyboard is hidden on every path before any
	 * toast is shown.
	 */
	@Override
	public final void onClick(@SuppressWarnings("unused") final DialogInterface DialogInterface, @SuppressWarnings("unused") final int Int) 
	{
		String value = input.getEditableText().toString();
		
		if(value.equals("")) {
			
		    InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
			
			emptyToast.show();
		} else {
			// Only pages from 1 to pageCount are accepted. Any other number shows rangeToast and
			// keeps the current page.
			int pageNum;
			try {
				pageNum = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				pageNum = 0;
			}
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			input.clearFocus();
		    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
		    //if in pagecount range.
			if(pageNum>0&&pageNum<=activity.pageCount)
			{
		       //Re-loads the comments of the chosen page.
				activity.currentPage = pageNum;
				// currentPage is set first because startNum is computed from it, and
				// CommentListHandler later shows it in the counter. startNum is 1-based: page 3
				// with pageSize 10 gives (3-1)*10+1 = 21.
				activity.startNum=(activity.currentPage - 1) * activity.pageSize + 1;
				activity.loadComments();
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
