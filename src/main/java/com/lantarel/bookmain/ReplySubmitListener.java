package com.lantarel.bookmain;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lantarel.shelf.Tab1;
import com.image.InputUtils;
import com.image.StringUtils;
import com.norvilor.AppUtils;
import com.norvilor.ServerConnector;

/**
 *As a dialog positive button clicked listener of ParticularcommentActivity.
 */
final class ReplySubmitListener implements DialogInterface.OnClickListener
{
	
	private ParticularcommentActivity activity;
	private final EditText input;
	
	/**
	 * Create a new ReplySubmitListener to handle submit event in ParticularcommentActivity.
	 * @param activity The ParticularcommentActivity
	 * @param input The input EditText.
	 */
	ReplySubmitListener(ParticularcommentActivity activity,EditText input) 
	{
		this.activity = activity;
		this.input = input;
	}
	
	/**
	 * The keyboard is hidden first. Blank input, including input of only spaces, shows a toast and
	 * sends nothing. Otherwise ServerConnector with typeCode3 sends the text together with
	 * threadId, targetId and targetName.
	 */
	@Override
	public final void onClick(@SuppressWarnings("unused") final DialogInterface arg0, @SuppressWarnings("unused") final int arg1) 
	{
		InputUtils.hideKeyboard(input, Tab1.instance);
		String comment = input.getText().toString();
		
		if(StringUtils.isBlank(comment))
			ParticularcommentActivity.showToast4("举报内容不能为空,且不能输入纯空格");
		else {
			  new ServerConnector(AppUtils.typeCode3, activity.threadId, comment,activity.targetId,activity.targetName).connect();
		}
	}
}
