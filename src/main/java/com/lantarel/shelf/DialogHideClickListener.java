package com.lantarel.shelf;

import android.content.DialogInterface;
import android.view.View;

final class DialogHideClickListener implements DialogInterface.OnClickListener {
	private ClearUncollectedListener owner;

	DialogHideClickListener(ClearUncollectedListener owner) {
		this.owner = owner;
	}

	/**
	 * The pressed button is ignored; the panel is hidden and its backing store emptied.
	 */
	public final void onClick(DialogInterface dialog, int clickedButton) {
		owner.page.uncollectedPanel.setVisibility(View.GONE);
		owner.page.uncollectedStore.clear();
	}
}
