/*
 * Stores the chosen gender index as text in sexValue, which ProfileSaveTask sends, and as an int
 * in sexIndex. It then shows the matching genderItems label and closes the dialog; which must be a
 * valid genderItems index.
 */
package com.lantarel.mydomain;

import android.content.DialogInterface;

import com.lantarel.bookactions.BookData;

	final class SexChoiceListener implements DialogInterface.OnClickListener {
		private RevampDomainActivity activity;
		SexChoiceListener(RevampDomainActivity activity){
			this.activity = activity;
		}


		public final void onClick(DialogInterface dialog, int which) {
			activity.sexValue=""+which;
			activity.sexIndex=which;

			activity.sexTextView.setText(BookData.genderItems[which]);
			dialog.dismiss();
		}
	}
