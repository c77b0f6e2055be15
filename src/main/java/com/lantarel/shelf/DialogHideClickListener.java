package com.lantarel.shelf;

import android.content.DialogInterface;
import android.view.View;

final class DialogHideClickListener implements DialogInterface.OnClickListener {
	private ClearUncollectedListener owner;

	DialogHideClickListener(ClearUncollectedListener owner) {
		this.owner = owner;
	}

	/**
	 * The pressed button is ignored; the panel is hidden and its backing table dropped.
	 */
	public final void onClick(DialogInterface dialog, int clickedButton) {
		owner.page.recentContainer.setVisibility(View.GONE);
		owner.page.recentStore.dropTable();
	}
}
