package com.lantarel.mydomain;

import android.content.DialogInterface;

final class ChoiceSelectListener2 implements DialogInterface.OnClickListener {
	private InformationHandler informationHandler;
	ChoiceSelectListener2(InformationHandler informationHandler) {
		this.informationHandler = informationHandler;
	}
	/**
	 * which indexes nameArray, so the dialog must list that same array in the same order.
	 */
	public final void onClick(DialogInterface dialog, int which) {

		informationHandler.activity.sidekickInput.setText(informationHandler.activity.nameArray[which]);
		dialog.dismiss();//对话框消失
	}
}
