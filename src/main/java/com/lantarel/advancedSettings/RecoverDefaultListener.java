/*
 * Confirm-button listener for the restore dialog; pressing it calls recoverDefault on the settings
 * screen that created it.
 */
package com.lantarel.advancedSettings;

import android.content.DialogInterface;

final class RecoverDefaultListener implements DialogInterface.OnClickListener {
	private AdvancedSettings settings;
	RecoverDefaultListener(AdvancedSettings settings) {
		this.settings = settings;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		settings.recoverDefault();
	}
}
