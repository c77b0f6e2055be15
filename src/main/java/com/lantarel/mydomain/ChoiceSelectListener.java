/*
 * Handles a pick from a list dialog. The chosen index selects an entry of BookData.provinceItems,
 * which is stored as the activity's address and shown in its address field before the dialog
 * closes.
 */
package com.lantarel.mydomain;

import android.content.DialogInterface;

import com.lantarel.bookactions.BookData;

final class ChoiceSelectListener implements DialogInterface.OnClickListener {
	private RevampDomainActivity activity;

	ChoiceSelectListener(RevampDomainActivity revampDomainActivity) {
		activity = revampDomainActivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		activity.addressValue = BookData.provinceItems[i];
		activity.addressTextView.setText(activity.addressValue);
		dialogInterface.dismiss();
	}
}
