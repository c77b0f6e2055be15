/*
 * Click listener for the format checkboxes; ticks are not stored here, because
 * FormatConfirmListener reads the list view's checked positions on confirm.
 */
package com.lantarel.sdcard;

import android.content.DialogInterface;

final class FormatChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

	private FormatDialog dialog;
	
	FormatChoiceListener(FormatDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		
	}
}
